/*
 * Resolves the layout and view ids of the normal and big notification layouts once per
 * BigNotification. It looks each one up by resource name in the host package through
 * DownloadUtil.getResourceId instead of using fixed constants.
 */
package com.lenovo.lsf.push.ui;

import com.lenovo.lsf.push.ui.download.DownloadUtil;

final class NotifResIds2 {

	final BigNotification owner;

	/**
	 * An id of 0 or below means the name was not found. BigNotification checks only the two layout
	 * ids before use; the view ids are used as they are.
	 */
	int normalLayout;
	int iconId;
	int titleId;
	int contentId;
	int timeId;
	int bgColorId;
	int bigLayout;
	int bigColorId;
	int bigImageId;
	int btnImageId;
	int btnTextId;
	int btnId;
	String packageName;

	/**
	 * Reads owner.appContext, so the owner must set it before creating this object.
	 */
	private NotifResIds2(BigNotification bigNotif) {
		this.owner = bigNotif;

		packageName = bigNotif.appContext.getPackageName();

		normalLayout = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "layout",
				"push_notification_normal");
		iconId = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "id",
				"push_notif_normal_icon");
		titleId = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "id",
				"push_notif_normal_title");
		contentId = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "id",
				"push_notif_normal_content");
		timeId = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "id",
				"push_notif_normal_time");
		bgColorId = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "id",
				"push_notif_normal_background_color");
		// Big-view ids are resolved even on API levels that never show the big view.
		bigLayout = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "layout",
				"push_notification_big_view");
		bigColorId = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "id",
				"push_notif_big_color");
		bigImageId = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "id",
				"push_notif_big_image");
		btnImageId = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "id",
				"push_notif_big_btn_image");
		btnTextId = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "id",
				"push_notif_big_download_btn_text");
		btnId = DownloadUtil.getResourceId(bigNotif.appContext, packageName, "id",
				"push_notif_big_btn");
	}
	
	/**
	 * The byte argument is not read; this delegates to the private constructor.
	 */
	NotifResIds2(BigNotification owner, byte param) {
		this(owner);
	}
}
