/*
 * Handles the alarm broadcast scheduled by ExitLongTimeAlarm. For the matching action, it gives
 * the shared instance the application context and posts the reminder notification.
 */
package com.lenovo.vcs.weaverth.bi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExitLongTimeAlarmReceiver extends BroadcastReceiver {

	public static final String mAction = "com.lenovo.vcs.weaverth.bi.ExitLongTimeAlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals(mAction)) {
			// Passes the receiver's context so a fresh process also has one.
			ExitLongTimeAlarm exit = ExitLongTimeAlarm.getInstance(context.getApplicationContext());
			if(exit != null) {
				exit.StartNotification();
			}
		}
	}

}
