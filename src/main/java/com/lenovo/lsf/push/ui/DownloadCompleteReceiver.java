/*
 * Forwards download-complete broadcasts to the display manager: each broadcast is logged, and only
 * the DownloadManager completion action queues a ResDownloadTask on the manager's single-thread
 * executor, so the result is handled off the main thread, in order with the other display tasks.
 */
package com.lenovo.lsf.push.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final MsgDisplayManager manager;

    DownloadCompleteReceiver(MsgDisplayManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MsgDisplayManager.logDisplay(context, "downloadRecevier action=" + action);
        if ("android.intent.action.DOWNLOAD_COMPLETE".equals(action)) {
            this.manager.executor
                    .execute(new ResDownloadTask(this.manager, intent));
        }
    }
}
