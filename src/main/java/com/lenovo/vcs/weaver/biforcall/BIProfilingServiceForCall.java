/*
 * Records call screen enter, leave and incoming events through a started service. Each static
 * helper stores the caller's context in a shared static field, builds an explicit intent that
 * carries the module name and a timestamp, and starts the service. onStartCommand reads those
 * extras back and forwards them to WeaverInterfaceRecorder, which it obtains with the stored
 * context. Whether a leave or incoming event is recorded depends on whether ActivityTracker
 * reports a possible top activity.
 */
package com.lenovo.vcs.weaver.biforcall;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.lenovo.vctl.weaverth.phone.activity.ActivityTracker;

public class BIProfilingServiceForCall extends Service {
	
	public static final String BIProfiling_ACTION_RECORDENTER = "BIProfilingService.Enter";
	public static final String BIProfiling_ACTION_RECORDLEAVE= "BIProfilingService.Leave";
	public static final String BIProfiling_ACTION_RECORDINCOMMING= "BIProfilingService.Incoming";
	
	public static final String BIProfiling_MODULE = "BIProfilingService.Module";
	public static final String BIProfiling_TIMESTAMP = "BIProfilingService.TS";
	
	/**
	 * Set by every helper before startService and read in onStartCommand, so the service expects
	 * one of the helpers to have run in this process first.
	 */
	private static Context mContext;
	public static void recordInCallActivityEnter(Context context,	String module) {
		mContext = context;
		Intent intent = new Intent(BIProfiling_ACTION_RECORDENTER);
		intent.setClass(context, BIProfilingServiceForCall.class);
		intent.putExtra(BIProfiling_MODULE, module);
		intent.putExtra(BIProfiling_TIMESTAMP, SystemClock.uptimeMillis());
		context.startService(intent);
	}

	public static void recordInCallActivityFinished(Context context,  String module) {
		recordInCallActivityFinished(context,module,System.currentTimeMillis());
		mContext = context;
	}

	public static void recordInCallActivityFinished(Context context,  String module, long ts) {
		mContext = context;
		Intent intent = new Intent(BIProfiling_ACTION_RECORDLEAVE);
		intent.setClass(context, BIProfilingServiceForCall.class);
		intent.putExtra(BIProfiling_MODULE, module);
		intent.putExtra(BIProfiling_TIMESTAMP, SystemClock.uptimeMillis());
		context.startService(intent);
	}

	public static void recordInCallActivityIncoming(Context context,  String module, long timeStamp) {
		mContext = context;
		Intent intent = new Intent(BIProfiling_ACTION_RECORDINCOMMING);
		intent.setClass(context, BIProfilingServiceForCall.class);
		intent.putExtra(BIProfiling_MODULE, module);
		// Unlike the other helpers, this one puts the caller's timestamp into the intent
		// unchanged.
		intent.putExtra(BIProfiling_TIMESTAMP, timeStamp);
		context.startService(intent);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		String module = intent.getStringExtra(BIProfiling_MODULE);
		// -1 marks a missing timestamp; when it is missing, or the module or action is missing,
		// nothing is recorded.
		long ts = intent.getLongExtra(BIProfiling_TIMESTAMP, -1);
		String action = intent.getAction();
		
		Activity possibleTop = ActivityTracker.getAT().getPossibleTop();
		if (module!=null && ts!=-1 && action !=null) {
			if (action.equals(BIProfiling_ACTION_RECORDENTER)) {
				WeaverInterfaceRecorder.getInstance(mContext)
						.recordEnter(module, ts,true);
			} else if (action.equals(BIProfiling_ACTION_RECORDLEAVE)&&possibleTop!=null) {
				WeaverInterfaceRecorder.getInstance(mContext)
						.recordLeave(module, ts);
			}else if(action.equals(BIProfiling_ACTION_RECORDINCOMMING)&&possibleTop == null){
				WeaverInterfaceRecorder.getInstance(mContext)
				.recordLeave(module, ts);
			}
		}
		
		// The system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

}
