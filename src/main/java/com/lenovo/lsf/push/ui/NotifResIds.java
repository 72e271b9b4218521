/*
 * Looks up, by name in the host application's own package, the layout and view ids used by the
 * download progress notification. This happens once, when its ProgressBarManager is built.
 * RefreshThread reads these ids to fill the notification's RemoteViews, and toJson exports the
 * package name and every id under short keys.
 */
package com.lenovo.lsf.push.ui;

import com.lenovo.lsf.push.ui.download.DownloadUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NotifResIds {
	// <editor-fold defaultstate="collapsed" desc="members">
	final ProgressBarManager manager;

	String packageName;
	int layoutId;
	int imageId;
	int barId;

	int titleId;
	int netId;
	int statusId;
	int percentId;

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="constructor">
	NotifResIds(ProgressBarManager manager) {
		this.manager = manager;

		// Ids are resolved in the app's own package, so the host app must contain
		// push_notif_progresbar and the push_progressBar_* views.
		packageName = manager.context.getPackageName();
		layoutId = DownloadUtil.getResId(manager.context, packageName, "layout",
				"push_notif_progresbar");
		imageId = DownloadUtil.getResId(manager.context, packageName, "id",
				"push_progressBar_image");
		barId = DownloadUtil.getResId(manager.context, packageName, "id",
				"push_progressBar");

		titleId = DownloadUtil.getResId(manager.context, packageName, "id",
				"push_progressBar_title");
		netId = DownloadUtil.getResId(manager.context, packageName, "id",
				"push_progressBar_net");
		statusId = DownloadUtil.getResId(manager.context, packageName, "id",
				"push_progressBar_status");
		percentId = DownloadUtil.getResId(manager.context, packageName, "id",
				"push_progressBar_percent");
	}

	// </editor-fold>

	public final JSONObject toJson() {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("pkg", this.packageName);
			jObj.put("layoutV", this.layoutId);
			jObj.put("imageV", this.imageId);
			jObj.put("barV", this.barId);
			jObj.put("titleV", this.titleId);
			jObj.put("netV", this.netId);
			jObj.put("statusV", this.statusId);
			jObj.put("percentV", this.percentId);
		} catch (JSONException e) {
		}
		return jObj;
	}

}
