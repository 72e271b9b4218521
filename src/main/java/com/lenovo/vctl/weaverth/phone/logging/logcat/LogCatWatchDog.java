/*
 * Broadcast receiver that, on any broadcast, sends the start action to the logcat service if
 * LogMgr reports it is not running.
 */
package com.lenovo.vctl.weaverth.phone.logging.logcat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LogCatWatchDog extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		LogMgr loggerMgr = LogMgr.getInstance();
		if(! loggerMgr.isRunning()){
			context.startService(new Intent("com.lenovo.vctl.videotalk.phone.logcat.start"));
		}
	}

}
