/*
 * Keeps pending app-install entries as one "&"-joined string of JSON AppData objects under
 * "appinstall_data" in the "lsf_sysmsg_feedback" preferences. addInstallData puts each new entry
 * in front and caps the string at 1000 characters. getAppData returns the first entry that holds
 * the quoted package name or fbid, then deletes it through removeInstallData. addAppDownload does
 * not use this string; it passes its AppData to FeedBackData instead. Every method except
 * removeSuffix is static synchronized, so their read-modify-write steps do not interleave.
 */
package com.lenovo.lsf.push.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.statistics.data.AppData;
import com.lenovo.lsf.push.log.LevelLog;
import com.lenovo.lsf.push.log.LogLevel;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.PushPrefs;
import com.lenovo.lsf.push.util.json.JsonFactory;

public class AppInstallData {
	/**
	 * Cuts off suffix.length() characters without checking that text ends with suffix: ("a.json",
	 * ".json") gives "a". A suffix longer than text makes substring throw.
	 */
	public static String removeSuffix(String text, String suffix) {
		return text.substring(0,
				text.length() - suffix.length());
	}

	public static synchronized void addInstallData(Context context,
			AppData appData) {
		try {
			String data = JsonFactory.toJson(appData);

			PushPrefs prefs = new PushPrefs(context,
					"lsf_sysmsg_feedback");
			String oldData = prefs.getString("appinstall_data", null);
			if (oldData != null) {
				data = data + "&" + oldData;
			}

			// Cutting from the end drops the oldest entries first. The entry at the cut is left
			// partial, and it then fails to parse in getAppData and is skipped.
			if (data.length() > 1000) {
				data = data.substring(0, 1000);
			}
			prefs.putString("appinstall_data", data);
		} catch (Exception e) {
			LevelLog.log(context, LogLevel.ERROR,
					"AbstractData.addInstallData",
					"Error : " + e);
		}
	}

	public static synchronized void removeInstallData(Context context,
			String entry) {
		try {
			PushPrefs prefs = new PushPrefs(context,
					"lsf_sysmsg_feedback");
			String str = prefs.getString("appinstall_data", null);

			// replace removes every copy of the entry but leaves its "&" separators, so empty
			// pieces can appear; these never contain a quoted key.
			if ((str != null) && (str.contains(entry))) {
				String strNew = str.replace(entry, "");
				prefs.putString("appinstall_data", strNew);
			}
		} catch (Exception e) {
			LevelLog.log(context, LogLevel.ERROR,
					"AbstractData.removeData", "Error : " + e);
		}
	}

	public static synchronized void addAppDownload(Context context,
			String packageName, String versionCode, String fbid,
			String extra) {
		LevelLog.log(context, LogLevel.INFO,
				"AbstractData.addAppDownload", "packageName:" + packageName
						+ "|verCode:" + versionCode);

		if (packageName != null) {
			AppData appData = new AppData();
			appData.setPackageName(packageName);
			appData.setVersionCode(versionCode);

			if (!TextUtils.isEmpty(fbid)) {
				appData.setFbid(fbid);
			}
			appData.setExtra(extra);
			FeedBackData.getInstance(context).recordDownload(appData);
		}
	}

	public static synchronized AppData getAppData(Context context,
			String pkgOrFbid) {
		PushLog.debug(context, "AbstractData.getAppData", "pkgOrFbid="
				+ pkgOrFbid);

		AppData appData = null;

		if (pkgOrFbid != null) {
			PushPrefs prefs = new PushPrefs(context,
					"lsf_sysmsg_feedback");
			String str = prefs.getString("appinstall_data", null);
			PushLog.debug(context, "AbstractData.getAppData", "data=" + str);

			if (str != null) {
				String[] entries = str.split("&");
				int k = entries.length;

				for (int j = 0; j < k; ++j) {
					String strTemp = entries[j];
					try {
						// Matches only the key as a whole single-quoted value, so "com.a" does not
						// match "'com.ab'". The first match wins.
						if (strTemp.contains("'" + pkgOrFbid + "'")) {
							appData = JsonFactory.parseJson2Bean(
									AppData.class, strTemp);
							// Java monitors are reentrant, so calling this synchronized method
							// while holding the class lock does not block.
							removeInstallData(context, strTemp);
							break;
						}
					} catch (Exception e) {
						PushLog.debug(context, "AbstractData.getAppData",
								"Error : " + e);
					}
				}

			}

		}

		PushLog.debug(context, "AbstractData.getAppData", "return app:"
				+ appData);

		return appData;
	}
}
