package com.lenovo.lsf.push.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lenovo.lsf.push.deviceinfo.StatusReporter;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.ui.download.DownloadEntry;
import com.lenovo.lsf.push.ui.download.DownloadUtil;

/**
 * The push library's display service: system messages from the engine (SYSTEM_MSG) or from the
 * app's push receiver (APP_SYSTEM_MSG), re-checks of waiting messages, notification clicks and
 * clears, display statistics and downloads of offered apps.
 */
public class DisplayService extends Service {

	public static void start(Context context) {
		context.startService(new Intent(context, DisplayService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent has no action and falls through to the last branch, the check of waiting
		// messages.
		String action = intent == null ? null : intent.getAction();
		PushLog.debug(this, "DisplayService", "action=" + action);
		// A runtime error is logged, so one bad intent does not take the service down.
		try {
			handle(intent, action);
		} catch (RuntimeException e) {
			PushLog.error(this, "DisplayService", "e=" + e);
		}
		// Once killed, the service is not restarted by the system.
		return START_NOT_STICKY;
	}

	private void handle(Intent intent, String action) {
		if ("com.lenovo.lsf.intent.action.SYSTEM_MSG".equals(action)
				|| "com.lenovo.lsf.intent.action.APP_SYSTEM_MSG".equals(action)) {
			String body = intent.getStringExtra("body");
			if (body != null) {
				MsgDisplayManager.getInstance(this).processMsg(body);
			}
		} else if ("com.lenovo.leos.push.intent.SYS_NOTIFICATION".equals(action)) {
			DisplayManager.getInstance(this).onClick(intent.getStringExtra("messagefbid"));
		} else if ("com.lenovo.leos.push.intent.SYS_NOTIFICATION_STAT".equals(action)) {
			String stat = intent.getStringExtra("messagefbid");
			// The extra is "<fbid>_d" (displayed) or "_c" (clicked). For "ab_c", cut is 2 and "ab"
			// gets STATUS_CLICKED. No underscore, or one at index 0, reports nothing.
			int cut = stat == null ? -1 : stat.lastIndexOf('_');
			if (cut > 0) {
				String kind = stat.substring(cut);
				StatusReporter.getInstance(this).report(stat.substring(0, cut),
						"_d".equals(kind) ? "STATUS_DISPLAYED" : "_c".equals(kind) ? "STATUS_CLICKED" : "ERROR_SHOW_TYPE");
			}
		} else if ("com.lenovo.lsf.intent.internal.CLEAR_NOTIF".equals(action)) {
			String fbid = intent.getStringExtra("fbid");
			if ("CLEAR_PROGRESS".equals(intent.getStringExtra("eventName"))) {
				ProgressBarManager.getInstance(this).cancelTask(fbid, false);
			} else if (fbid != null) {
				// A trailing "_c" is stripped, so the clear goes to the base fbid's message.
				if (fbid.endsWith("_c")) {
					fbid = fbid.substring(0, fbid.length() - 2);
				}
				DisplayManager.getInstance(this).updateStatus(fbid, "STATUS_CLEARED");
			}
		} else if (DownloadUtil.ACTION_DOWNLOAD.equals(action)) {
			DownloadEntry entry = DownloadUtil.startDownload(this, intent);
			// Only visible downloads drive the progress bar; pre-downloads run silently.
			if (entry.visible) {
				ProgressBarManager.getInstance(this).startRefresh();
			}
		} else {
			// CHECK_SYSTEM_MSG, the alarm, or a plain start
			MsgDisplayManager.getInstance(this).checkWaitingMsgs();
		}
	}
}
