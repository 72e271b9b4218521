/*
 * Holds the display state of one download task's progress notification and serializes it to JSON
 * for the status file that ProgressBarManager writes.
 */
package com.lenovo.lsf.push.ui;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

final class ProgressInfo {
	// <editor-fold defaultstate="collapsed" desc="members">
	final ProgressBarManager manager;

	String taskId;
	int notifId;
	String title;
	String status;
	String net;
	float percent;
	long soFarBytes, totalBytes;

	int flags;

	public String imgPath;
	Intent intent;

	String imgState;

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="constructor">
	ProgressInfo(ProgressBarManager manager) {
		this.manager = manager;

		this.taskId = "";
		this.notifId = -1;
		this.title = "";
		this.status = "";
		this.net = "";
		// A value of -1 marks what is not yet known; RefreshThread fills totalBytes only once it
		// sees a positive total.
		this.percent = -1;
		this.soFarBytes = -1;
		this.totalBytes = -1;
		this.flags = 0;

		this.imgPath = "";
		this.intent = null;
		this.imgState = null;
	}

	// </editor-fold>

	public final JSONObject toJson() {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("fbid", this.taskId);
			jObj.put("notifId", this.notifId);
			jObj.put("title", this.title);
			jObj.put("status", this.status);
			jObj.put("net", this.net);
			// percent is a fraction from 0 to 1, not a percentage.
			jObj.put("percent", this.percent);
			// Byte counts appear as whole KB by integer division: 1536 of 4096 bytes gives
			// "1/4KB", and the -1 defaults give "0/0KB".
			jObj.put("soFarAndTotal", soFarBytes / 1024 + "/" + totalBytes / 1024
					+ "KB");
			jObj.put("flags", this.flags);
			jObj.put("imgPath", this.imgPath);

		} catch (JSONException e) {
		}
		return jObj;
	}

}
