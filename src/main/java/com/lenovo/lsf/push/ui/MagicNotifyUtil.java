package com.lenovo.lsf.push.ui;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lenovo.lsf.push.message.PushMessage;

/**
 * Shows a notification in the message's own big layout, when the message brings one.
 */
final class MagicNotifyUtil {
	private MagicNotifyUtil() {
	}

	/** False when the message has no big layout; then the caller shows a plain one. */
	static boolean sendMagicNotification(Context context, int notifId, String type, PushMessage msg,
			String title, String content, Bitmap icon, Intent intent, int flags, int priority) {
		BigNotification big = new BigNotification(context, notifId, msg);
		// Checked before anything is built, so plain messages cost no notification.
		if (!"type_big_notif".equals(big.getNotifType())) {
			return false;
		}
		Notification n = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(title)
				.setContentText(content)
				.setDeleteIntent(intent == null ? null
						: DisplayManager.getInstance(context).buildServicePendingIntent(intent))
				.build();
		// The caller's flags are added to the builder's flags, not put in their place.
		n.flags |= flags;
		// Also false when the big view fails to show; the caller then shows a plain notification.
		return big.showAsBigView(n);
	}
}
