package com.lenovo.lsf.push.ui.download;

import org.json.JSONException;
import org.json.JSONObject;

/** One download of an app offered by a system message; {@link #id} is the message's fbid. */
public final class DownloadEntry {
	public String id;
	public String title;
	public String url;
	/**
	 * -1 means nothing has been enqueued with the download manager yet.
	 */
	public long downloadId = -1;
	public String status = "STATUS_RUNNING";
	public String detail = "";
	public boolean visible = true;
	public int network;
	/**
	 * Set from fbid.hashCode(), the same id DisplayManager.notifId() gives.
	 */
	public int notifId;
	public boolean highPriority;
	public boolean installed;
	public boolean launchPending;

	public void setResult(String result) {
		detail = result;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id).put("title", title).put("url", url).put("downloadId", downloadId)
				.put("status", status).put("detail", detail).put("visible", visible)
				.put("network", network).put("notifId", notifId).put("highPriority", highPriority)
				.put("installed", installed).put("launchPending", launchPending);
		return json;
	}

	/**
	 * Missing string keys become "", not null. A missing status reads as "", not STATUS_RUNNING,
	 * while a missing visible stays true.
	 */
	static DownloadEntry fromJson(JSONObject json) {
		DownloadEntry e = new DownloadEntry();
		e.id = json.optString("id");
		e.title = json.optString("title");
		e.url = json.optString("url");
		e.downloadId = json.optLong("downloadId", -1);
		e.status = json.optString("status");
		e.detail = json.optString("detail");
		e.visible = json.optBoolean("visible", true);
		e.network = json.optInt("network");
		e.notifId = json.optInt("notifId");
		e.highPriority = json.optBoolean("highPriority");
		e.installed = json.optBoolean("installed");
		e.launchPending = json.optBoolean("launchPending");
		return e;
	}
}
