package com.lenovo.lsf.push.deviceinfo;

import android.content.Context;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.message.PushMessage;
import com.lenovo.lsf.push.registry.PushPrefs;

/** Keeps the last display status of each system message (by fbid) in the library's prefs. */
public final class StatusReporter {
	private static StatusReporter instance;
	private final Context context;
	private final PushPrefs prefs;

	private StatusReporter(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = new PushPrefs(this.context, "lsf_msg_status");
	}

	public static synchronized StatusReporter getInstance(Context context) {
		if (instance == null) {
			instance = new StatusReporter(context);
		}
		return instance;
	}

	public void report(PushMessage msg, String status) {
		// msg must not be null.
		report(msg.fbid, status);
	}

	public void report(String fbid, String status) {
		// A null fbid is ignored. A new status replaces the old one, so only the latest is kept.
		if (fbid != null) {
			prefs.putString(fbid, status);
			PushLog.info(context, "StatusReporter", "fbid=" + fbid + ", status=" + status);
		}
	}

	public String getStatus(String fbid) {
		// Null when no status was reported for the fbid.
		return prefs.getString(fbid, null);
	}
}
