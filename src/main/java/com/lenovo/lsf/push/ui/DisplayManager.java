package com.lenovo.lsf.push.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lenovo.lsf.push.deviceinfo.StatusReporter;
import com.lenovo.lsf.push.deviceinfo.app.AppData;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.message.MessageStore;
import com.lenovo.lsf.push.message.PushMessage;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.FileUtil;

import java.net.URISyntaxException;

/**
 * Shows system messages as notifications and keeps the shown ones; a click on one opens the
 * message's display (see {@link DisplayRouter}).
 */
public final class DisplayManager {
	/**
	 * Shared by every caller; built on the first call and never replaced.
	 */
	private static DisplayManager instance;
	private final Context context;
	private final NotificationManager nm;

	private DisplayManager(Context context) {
		// The application context is kept so the singleton holds no activity or service beyond its
		// life.
		this.context = context.getApplicationContext();
		this.nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized DisplayManager getInstance(Context context) {
		if (instance == null) {
			instance = new DisplayManager(context);
		}
		return instance;
	}

	/**
	 * One fbid always gives the same id, so show() and updateStatus() reach the same notification.
	 * A null fbid uses 0.
	 */
	static int notifId(String fbid) {
		return fbid == null ? 0 : fbid.hashCode();
	}

	final void show(PushMessage msg) {
		// Stored before the notification exists, so a click always finds the message through
		// getMessage().
		MessageStore.getInstance(context).add(msg);
		Intent click = AppUtil.createServiceIntent(context, "com.lenovo.leos.push.intent.SYS_NOTIFICATION");
		click.putExtra("messagefbid", msg.fbid);
		Intent clear = AppUtil.createServiceIntent(context, "com.lenovo.lsf.intent.internal.CLEAR_NOTIF");
		clear.putExtra("fbid", msg.fbid);
		Notification n = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon > 0 ? context.getApplicationInfo().icon
						: android.R.drawable.stat_notify_chat)
				.setContentTitle(msg.title)
				.setContentText(msg.content)
				.setTicker(msg.title)
				.setAutoCancel(true)
				.setContentIntent(buildServicePendingIntent(click))
				.setDeleteIntent(buildServicePendingIntent(clear))
				.build();
		BigNotification big = new BigNotification(context, notifId(msg.fbid), msg);
		// The plain notification is used when the message is not a big one, or when its big view
		// could not be shown.
		if (!"type_big_notif".equals(big.getNotifType()) || !big.showAsBigView(n)) {
			nm.notify(notifId(msg.fbid), n);
		}
		StatusReporter.getInstance(context).report(msg, "STATUS_SHOWN");
	}

	public final PushMessage getMessage(String fbid) {
		return MessageStore.getInstance(context).get(fbid);
	}

	/** Ends a shown message: its notification goes and the status is kept. */
	final void updateStatus(String fbid, String status) {
		// After removal a late click on this fbid only logs "no message".
		MessageStore.getInstance(context).remove(fbid);
		nm.cancel(notifId(fbid));
		// A null status ends the message without reporting.
		if (status != null) {
			StatusReporter.getInstance(context).report(fbid, status);
		}
	}

	/** The offered app is installed now: its message is done. */
	final void handleInstalledApp(AppData app) {
		PushLog.info(context, "DisplayManager", "installed " + app.packageName + " for " + app.fbid);
		updateStatus(app.fbid, "STATUS_INSTALLED");
	}

	final boolean isNotificationEnabled(PushMessage msg) {
		// Before API 24 there is no way to ask, so notifications count as enabled.
		return Build.VERSION.SDK_INT < 24 || nm.areNotificationsEnabled();
	}

	/** The click on a message's notification: its display opens. */
	final void onClick(String fbid) {
		PushMessage msg = getMessage(fbid);
		if (msg == null) {
			PushLog.warn(context, "DisplayManager", "no message " + fbid);
			return;
		}
		try {
			DisplayRouter.showPushMessage(context, msg);
		} catch (URISyntaxException e) {
			PushLog.error(context, "DisplayManager", "onClick : " + e);
			// A message whose URI cannot be parsed is ended with this error status.
			updateStatus(fbid, "ERROR_URI_SYNTAX_EXCEPTION");
		}
	}

	final Intent parseIntentUri(String uri) {
		// Null for an empty or unparsable URI.
		if (TextUtils.isEmpty(uri)) {
			return null;
		}
		try {
			return Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
		} catch (URISyntaxException e) {
			return null;
		}
	}

	/** The folder a message's resources are unpacked to, ending with a separator. */
	static String getResDir(String fbid) {
		String path = FileUtil.getPath("res_" + fbid);
		// Null when FileUtil gives no path.
		return TextUtils.isEmpty(path) ? null : path + "/";
	}

	/** The file a message's resource zip is downloaded to, null without a resource intent. */
	static String getResUri(String fbid, Intent intent) {
		return intent == null ? null : FileUtil.getPath(fbid + "_res.zip");
	}

	final PendingIntent buildServicePendingIntent(Intent intent) {
		// Both fbid extras go into the request code, so a message's click and clear intents get
		// different codes; absent extras concatenate as "null". Without it FLAG_UPDATE_CURRENT
		// would overwrite another intent's extras. Example: click for "x" hashes
		// "...SYS_NOTIFICATIONxnull".
		int code = (intent.getAction() + intent.getStringExtra("messagefbid") + intent.getStringExtra("fbid")).hashCode();
		return PendingIntent.getService(context, code, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
