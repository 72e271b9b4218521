/*
 * Reacts to two broadcasts. When login finishes, it fetches the user's reminds from the network
 * through RemindManager and schedules a system alarm for each through RemindAlarmManager. When
 * logout is processed, it hands the intent's userId to RemindManager. Any other action is ignored.
 */
package com.lenovo.vcs.weaverth.remind.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.remind.data.RemindManager;
import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.request.IYouyuerequest;

import java.util.List;

public class LoginStatusChangeReceiver extends BroadcastReceiver {

    private static final String TAG = LoginStatusChangeReceiver.class.getSimpleName();

    private static final String LOGOUT = "com.lenovo.vcs.processlogout";
    private static final String LOGIN = "com.lenovo.vcs.phone.weaverth.login.finish";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");
        String actionStr = intent.getAction();
        // Only the logout branch uses userId, and getStringExtra gives null if the sender left it
        // out.
        String userId = intent.getStringExtra("userId");
        if (LOGIN.equals(actionStr)) {
            RemindManager.getInstance().getRemindListNet(new YouyueRequestListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onRequestFinshed(IYouyuerequest req) {
                    // A null request or an empty list schedules nothing.
                    if (null != req) {
                        List<AlertInfo> remindList = (List<AlertInfo>) req.getmResponse();
                        if (remindList == null || remindList.size() == 0) {
                            return;
                        }
                        // init runs before registering because startAlarm builds its intents from
                        // the stored context. The application context is passed here, not the
                        // receiver's.
                        RemindAlarmManager.getInstance().init(
                                YouyueApplication.getYouyueAppContext());
                        RemindAlarmManager.getInstance().registALLAlert(remindList);
                    }
                }
            });
        } else if (LOGOUT.equals(actionStr)) {
            RemindManager.getInstance().processLogout(userId);
        }
    }

}
