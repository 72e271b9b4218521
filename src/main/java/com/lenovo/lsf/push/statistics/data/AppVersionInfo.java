/*
 * Collects app and engine version details and turns them into a JSON string. checkRequiredFields
 * reports the first missing required field. getInfoStr builds the JSON only when that check
 * passes.
 */
package com.lenovo.lsf.push.statistics.data;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.log.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionInfo{
	public String pid;
	public String sid;
	public String pkgName;
	public String appVerName;
	public String appVerCode;
	public String engineVerCode;
	public String engineVerName;
	public String integratedMode;
	public String engineWorkMode;
	/**
	 * Checks fields in a fixed order and returns a message for the first one that is null or
	 * empty, or null when all are set; an empty sid reports "appid is empty".
	 */
	public String checkRequiredFields() {
		String result = null;
		if (TextUtils.isEmpty(this.pid)) {
			result = "pid is empty";
		} else if (TextUtils.isEmpty(this.sid)) {
			result = "appid is empty";
		} else if (TextUtils.isEmpty(this.pkgName)) {
			result = "pkgName is empty";
		} else if (TextUtils.isEmpty(this.appVerName)) {
			result = "appVerName is empty";
		} else if (TextUtils.isEmpty(this.appVerCode)) {
			result = "appVerCode is empty";
		} else if (TextUtils.isEmpty(this.engineVerCode)) {
			result = "engineVerCode is empty";
		} else if (TextUtils.isEmpty(this.engineVerName)) {
			result = "engineVerName is empty";
		}
		return result;
	}
	public String getInfoStr(Context context) {
		String result = "";
		String errorStr = checkRequiredFields();
		// Any missing required field yields an empty string, not partial JSON.
		if (!TextUtils.isEmpty(errorStr)) {
			PushLog.info(context, "AppVersionInfo.getInfoStr", "error = "
					+ errorStr);
			return result;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("pid", this.pid);
			jsonObject.put("sid", this.sid);
			jsonObject.put("pkgName", this.pkgName);
			jsonObject.put("appVerName", this.appVerName);
			jsonObject.put("appVerCode", this.appVerCode);
			jsonObject.put("engineVerCode", this.engineVerCode);
			jsonObject.put("engineVerName", this.engineVerName);
			// The two mode fields are optional and are written only when non-empty.
			if (!TextUtils.isEmpty(this.integratedMode)) {
				jsonObject.put("integratedMode", this.integratedMode);
			}
			if (!TextUtils.isEmpty(this.engineWorkMode)) {
				jsonObject.put("engineWorkMode", this.engineWorkMode);
			}
			result = jsonObject.toString();
		} catch (JSONException e) {
			PushLog.info(context, "AppVersionInfo.getInfoStr", "e = " + e);
		}
		return result;
	}
}
