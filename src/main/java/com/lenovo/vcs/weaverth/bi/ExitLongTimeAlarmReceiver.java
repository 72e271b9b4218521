package com.lenovo.vcs.weaverth.bi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExitLongTimeAlarmReceiver extends BroadcastReceiver {

	public static final String mAction = "com.lenovo.vcs.weaverth.bi.ExitLongTimeAlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Other actions are ignored. A broadcast with no action would throw here.
		if(intent.getAction().equals(mAction)) {
			// Uses the no-context getInstance, so the context comes from an earlier
			// getInstance(Context) call in this process.
			ExitLongTimeAlarm exit = ExitLongTimeAlarm.getInstance();
			if(exit != null) {
				exit.StartNotification();
			}
		}
	}

}
