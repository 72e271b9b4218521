/*
 * Handles a click on a posted notification by starting the activity intent carried in the "intent"
 * extra. It records a click event for message or group notifications, then cancels the
 * notification by its noti_id. When that id equals NotificationCenter.notificationId, it also
 * calls clearNotification on NotificationCenter.
 */
package com.lenovo.vcs.weaverth.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class NotiReceiver extends BroadcastReceiver {
    private static final int clearNotiId = NotificationCenter.notificationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            int notiId = intent.getIntExtra("noti_id", -1);
            Logger.debug("jdoe", "receive notiId = " + notiId);
            Intent it = intent.getParcelableExtra("intent");
            if (it != null) {
                // NEW_TASK is needed because startActivity is called from a receiver context
                // rather than an activity. CLEAR_TOP removes activities above an existing instance
                // of the target in its task.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                if (notiId == NotificationCenter.msgNotificationId) {
                    WeaverBiRecorder.getInstance(context).recordPull("click", it.getAction());
                }else if(notiId == NotificationCenter.groupNotificationId){
                    WeaverBiRecorder.getInstance(context).recordCommonPush("click", it.getAction());
                }
            }
            Logger.debug("jdoe", "onReceive Intent: " + it);
            NotificationManager noti = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A missing noti_id gives -1, so cancel then targets id -1 and leaves notifications
            // with other ids in place.
            noti.cancel(notiId);
            if (notiId == clearNotiId)
                NotificationCenter.getInstance(context).clearNotification();
        } catch (Exception e) {
        }
    }

}
