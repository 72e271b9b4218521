package com.lenovo.lsf.push.deviceinfo.app;

import android.content.Context;

import com.lenovo.lsf.push.registry.PushPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/** An app offered by a system message and downloaded for it, recorded by the message's fbid. */
public final class AppData {
	public String packageName;
	public String versionCode;
	public String fbid;
	public String extra;

	/**
	 * fbid is the key and is not put in the JSON. A later record for the same fbid replaces the
	 * earlier one.
	 */
	public static void record(Context context, String packageName, String versionCode, String fbid, String extra) {
		JSONObject json = new JSONObject();
		try {
			// A null value removes the key instead of storing it, so it reads back as "".
			json.put("packageName", packageName);
			json.put("versionCode", versionCode);
			json.put("extra", extra);
		} catch (JSONException e) {
			// Nothing is stored when the JSON cannot be built.
			return;
		}
		new PushPrefs(context, "lsf_app_data").putString(fbid, json.toString());
	}

	public static AppData get(Context context, String fbid) {
		String value = new PushPrefs(context, "lsf_app_data").getString(fbid, null);
		if (value == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(value);
			AppData app = new AppData();
			// optString gives "" for a missing field.
			app.packageName = json.optString("packageName");
			app.versionCode = json.optString("versionCode");
			app.extra = json.optString("extra");
			app.fbid = fbid;
			return app;
		} catch (JSONException e) {
			return null;
		}
	}
}
