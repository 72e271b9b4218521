/*
 * Listens for the close-system-dialogs broadcast and calls the activity's onLeave when the reason
 * is the home key or recent apps. Screen lock and other reasons do nothing.
 */
package com.lenovo.lsf.push.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.log.PushLog;

final class CloseDialogReceiver extends BroadcastReceiver {
	final DisplayActivity activity;

	CloseDialogReceiver(DisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (action
					.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
				String reason = intent
						.getStringExtra("reason");
				// Logs every matching broadcast with its reason before branching, including
				// reasons that are not handled.
				DisplayActivity.log(context,
						"receive action:" + action + ",reason:" + reason);
				// An absent reason is null and matches no branch, so nothing happens.
				if ("homekey".equals(reason)) {
					activity.onLeave();
				} else if ("recentapps".equals(reason)) {
					activity.onLeave();
				} else if ("lock".equals(reason)) {
					// screen lock needs no handling
				}
			}
		} catch (RuntimeException e) {
			PushLog.error(context, "InnerRecevier", "e=" + e);
		}
	}
}
