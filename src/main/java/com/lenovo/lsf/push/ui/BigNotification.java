/*
 * Builds a push notification whose content view is a custom layout and, on API 16 and above when
 * the resources exist, adds an expanded big-picture view with a button. The constructor turns the
 * message's bigNotifUri into an intent and loads the icon, big image and button image from a
 * per-fbid resource directory into a BigNotifData. NotifResIds2 resolves the layout and view ids
 * by name. showAsBigView binds both views, sets bigContentView, the click intent and the priority
 * by reflection, then posts the notification. fillNormalView fills only the normal layout, from
 * values the caller passes in.
 */
package com.lenovo.lsf.push.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.message.PushMessage;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.ui.download.DownloadUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class BigNotification {

	/**
	 * Application context, read by NotifResIds2 during construction, so it must be set before
	 * resIds is created.
	 */
	Context appContext;

	private Intent bigNotifIntent;

	private DisplayManager helper;

	private NotifResIds2 resIds;

	private BigNotifData data;

	/**
	 * With no message, the ids are resolved but data keeps its defaults and bigNotifIntent stays
	 * null, so getNotifType returns the normal type.
	 */
	public BigNotification(Context context) {
		this(context, 0, null);
	}

	public BigNotification(Context context, int notifId, PushMessage message) {
		appContext = context.getApplicationContext();
		helper = DisplayManager.getInstance(context);

		resIds = new NotifResIds2(this, (byte) 0);
		data = new BigNotifData(this, (byte) 0);

		if (message != null) {
			bigNotifIntent = helper.parseIntentUri(message.bigNotifUri);

			String resUri = DisplayManager.getResUri(message.fbid, bigNotifIntent);
			String resDir = DisplayManager.getResDir(message.fbid);
			// These early returns leave data at its defaults, so a later showAsBigView returns
			// false on the null bigImage.
			if (TextUtils.isEmpty(resDir) || TextUtils.isEmpty(resUri)) {
				PushLog.info(appContext, "BigNotif.initData", "Empty resDir or resZip, return.");
				return;
			} else if (bigNotifIntent == null) {
				PushLog.info(appContext, "BigNotif.initData", "bigNotifIntent = null, return.");
				return;
			}

			// Files are read by fixed names appended to resDir, so resDir must end with a path
			// separator. decodeFile gives null for a missing or unreadable file.
			data.icon = BitmapFactory.decodeFile(resDir + "icon.png");
			data.bigImage = BitmapFactory.decodeFile(resDir + "big_img.png");
			data.btnImage = BitmapFactory.decodeFile(resDir + "btn_img.png");
			data.bgColor = parseBgColor(bigNotifIntent);
			data.notifId = notifId;
			data.title = message.title;
			data.content = message.content;
			data.fbid = message.fbid;
			data.btnText = bigNotifIntent.getStringExtra("btn_text");
		}
	}

	/**
	 * Returns -1 when bg_color is absent or is not a decimal integer. For example, "16777215"
	 * parses to 16777215, while "#FFFFFF" or null falls back to -1, which is opaque white as an
	 * Android color.
	 */
	private static int parseBgColor(Intent intent) {
		int bgColor = -1;
		try {
			bgColor = Integer.parseInt(intent.getStringExtra("bg_color"));
		} catch (NumberFormatException e) {
		}

		return bgColor;
	}

	/**
	 * Fills the ids that both layouts share: icon, title, content, the current time as month-day
	 * hour:minute, and the background color through setBackgroundColor.
	 */
	private static void bindViews(RemoteViews view, NotifResIds2 ids, BigNotifData data) {
		view.setImageViewBitmap(ids.iconId, data.icon);
		view.setTextViewText(ids.titleId, data.title);
		view.setTextViewText(ids.contentId, data.content);

		DateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		String dateString = df.format(new Date());
		view.setTextViewText(ids.timeId, dateString);

		view.setInt(ids.bgColorId, "setBackgroundColor", data.bgColor);
	}

	/**
	 * Show type "pic" gives the big type whether or not the images loaded; "cover" gives it only
	 * when the big image decoded. Anything else, including a null intent, gives the normal type.
	 */
	public String getNotifType() {
		String type = "type_normal_notif";
		if (bigNotifIntent != null) {
			String showType = bigNotifIntent.getStringExtra("type");
			if ("pic".equals(showType)) {
				type = "type_big_notif";
			} else if ("cover".equals(showType) && data.bigImage != null) {
				type = "type_big_notif";
			}
		}
		return type;
	}

	/**
	 * The title and content keys hold the caller's msgType and errStr, not the stored title. A
	 * failed put is swallowed, so a partly filled object can be returned.
	 */
	public JSONObject buildJsonObject(String msgType, String errStr) {
		JSONObject json = new JSONObject();
		try {
			json.put("color", data.bgColor);
			json.put("notifID", data.notifId);
			json.put("title", msgType);
			json.put("content", errStr);
			json.put("fbid", data.fbid);
			json.put("btnText", data.btnText);
		} catch (JSONException e) {
			// ignore
		}
		return json;
	}

	/**
	 * Overwrites data's icon, title, content and color, so a later showAsBigView on the same
	 * instance draws these values.
	 */
	public void fillNormalView(Notification notif, Bitmap bitmap, String msgType, String errStr, Intent noti) {
		String packageName = appContext.getPackageName();
		int layout = DownloadUtil.getResourceId(appContext, packageName, "layout",
				"push_notification_normal");

		RemoteViews rv = new RemoteViews(packageName, layout);

		data.icon = bitmap;
		data.title = msgType;
		data.content = errStr;
		data.bgColor = parseBgColor(noti);

		bindViews(rv, resIds, data);

		notif.contentView = rv;
	}

	/**
	 * Returns false without posting if the normal layout id is missing or no big image was loaded.
	 * Otherwise it posts under data.notifId and returns true, even when the big view is skipped or
	 * reflection fails.
	 */
	public boolean showAsBigView(Notification iconNotif) {
		String pkgName = appContext.getPackageName();

		if (resIds.normalLayout <= 0) {
			PushLog.info(
					appContext,
					"BigNotif.showAsBigView",
					"push_notification_normal not found.");
			return false;
		}

		if (data.bigImage == null) {
			PushLog.info(appContext, "BigNotif.showAsBigView", "bigImg not found.");
			return false;
		}

		PushLog.info(appContext, "BigNotif.showAsBigView", "show big view");

		RemoteViews rvIcon = new RemoteViews(pkgName, resIds.normalLayout);

		bindViews(rvIcon, resIds, data);

		iconNotif.contentView = rvIcon;

		Intent intent = bigNotifIntent;
		NotifResIds2 resIds = this.resIds;
		BigNotifData data = this.data;

		// Without the big layout, or below API 16, only the normal content view is posted.
		if (resIds.bigLayout <= 0) {
			PushLog.info(appContext, "BigNotif.setBigPicNotifView",
					"push_notification_big_view not found");
		} else if (Build.VERSION.SDK_INT >= 16) {

			RemoteViews rv = new RemoteViews(resIds.packageName, resIds.bigLayout);

			// 设置图标、标题、文字
			bindViews(rv, resIds, data);

			PushLog.info(appContext, "BigNotif.setBigPicNotifView", "set big view");
			rv.setInt(resIds.bigColorId, "setBackgroundColor", data.bgColor);
			rv.setImageViewBitmap(resIds.bigImageId, data.bigImage);
			rv.setImageViewBitmap(resIds.btnImageId, data.btnImage);
			rv.setTextViewText(resIds.btnTextId, data.btnText);

			// Tapping the big button starts the push service with the SYS_NOTIFICATION action,
			// carrying the fbid and the notification id.
			Intent rvIntent = AppUtil.createServiceIntent(appContext,
					"com.lenovo.leos.push.intent.SYS_NOTIFICATION");
			rvIntent.putExtra("messagefbid", data.fbid);
			rvIntent.putExtra("notifID", data.notifId);

			PendingIntent bigPI = helper.buildServicePendingIntent(rvIntent);

			int btnId = resIds.btnId;

			try {
				PushLog.info(appContext, "BigNotif.modifyFileValue", "set bigContentView");

				// Reflection steps run in order, and any failure is logged. The notification still
				// posts with whatever was set before the step that failed.
				Field contentView = Notification.class.getDeclaredField("bigContentView");
				contentView.setAccessible(true);
				contentView.set(iconNotif, rv);

				// View.setOnClickPendingIntent
				Method mth = RemoteViews.class.getDeclaredMethod("setOnClickPendingIntent", int.class,
						PendingIntent.class);
				mth.setAccessible(true);
				// Reads the field back so the click intent lands on the RemoteViews now attached
				// to the notification.
				mth.invoke(contentView.get(iconNotif), btnId, bigPI);

				Field fieldPriority = Notification.class.getDeclaredField("priority");
				fieldPriority.setAccessible(true);
				fieldPriority.set(iconNotif, Notification.PRIORITY_MAX);
			} catch (RuntimeException e0) {
				PushLog.error(appContext, "BigNotif.modifyFileValue", "e0=" + e0);
			} catch (IllegalAccessException e1) {
				PushLog.error(appContext, "BigNotif.modifyFileValue", "e1=" + e1);
			} catch (NoSuchFieldException e2) {
				PushLog.error(appContext, "BigNotif.modifyFileValue", "e2=" + e2);
			} catch (NoSuchMethodException e3) {
				PushLog.error(appContext, "BigNotif.modifyFileValue", "e3=" + e3);
			} catch (InvocationTargetException e4) {
				PushLog.error(appContext, "BigNotif.modifyFileValue", "e4=" + e4);
			}
		}

		// notify icon notification.
		NotificationManager nm = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under an id already in use replaces the earlier notification with that id.
		nm.notify(data.notifId, iconNotif);

		return true;
	}

	/**
	 * Dumps every resolved id. A value of 0 or below marks a name that was not found, matching the
	 * checks in showAsBigView.
	 */
	public JSONObject resIdsToJson() {
		NotifResIds2 ids = resIds;
		JSONObject json = new JSONObject();
		try {
			json.put("pkg", ids.packageName);
			json.put("normalLayout", ids.normalLayout);
			json.put("icon", ids.iconId);
			json.put("title", ids.titleId);
			json.put("content", ids.contentId);
			json.put("time", ids.timeId);
			json.put("bgColor", ids.bgColorId);
			json.put("big", ids.bigLayout);
			json.put("colorImg", ids.bigColorId);
			json.put("bgImg", ids.bigImageId);
			json.put("btnPic", ids.btnImageId);
			json.put("btnText", ids.btnTextId);
			json.put("btn", ids.btnId);
		} catch (JSONException e) {
			// ignore
		}
		return json;
	}

}
