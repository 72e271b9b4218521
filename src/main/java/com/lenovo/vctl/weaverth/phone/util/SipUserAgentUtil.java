/*
 * Builds the SIP User-Agent by joining the software name, app version, OEM channel tag, platform,
 * device brand and model with %5. filterIllegal then strips reserved characters and control codes
 * from the result.
 */
package com.lenovo.vctl.weaverth.phone.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.base.util.Util;

public class SipUserAgentUtil {
	private static final String logTag = "SipUserAgentUtil";

	private static final String VALUE_SPLIT = "%5";
	private static final String VALUE_SOFTWARE = "Weaver";
	private static final String VALUE_PLATFORM = "PHONE";

	public static String getUserAgent(Context context) {
		// A missing OEM tag is concatenated as the text null, while missing version, brand or
		// model become empty; version 2.1, brand Acme, model X1 and no tag give
		// Weaver%52.1%5null%5PHONE%5Acme%5X1.
		String userAgent = VALUE_SOFTWARE + VALUE_SPLIT
				+ getAppVersion(context) + VALUE_SPLIT + getOemTag(context)
				+ VALUE_SPLIT + VALUE_PLATFORM + VALUE_SPLIT
				+ getDeviceVendor() + VALUE_SPLIT + getDeviceModel();
		userAgent = filterIllegal(userAgent);
		Log.i(logTag, "SIP UserAgent:" + userAgent);
		return userAgent;
	}

	private static String getDeviceVendor() {
		return Build.BRAND == null ? "" : Build.BRAND;
	}

	private static String getDeviceModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	private static String getAppVersion(Context context) {
		String version = Util.getAppVersionName(context);

		return version == null ? "" : version;
	}

	public static String filterIllegal(String str) {
		if (str == null) {
			return "";
		}
		String result = str;
		String reg = ";|/|\\?|:|@|&|=|\\+|,|\\$"; // 过滤 ;/?:@&=+,$
		// These characters are removed rather than escaped, so a model such as A/B appears as AB.
		String tempResult = result.replaceAll(reg, "");
		result = tempResult;

		if (result != null && result.length() > 0) {
			char[] tempArr = result.toCharArray();
			if (tempArr == null) {
				return "";
			}
			for (int i = 0; i < tempArr.length; i++) {
				// Control characters below 32 and DEL (127) become spaces, so the length is kept.
				if ((tempArr[i] < 32) || tempArr[i] == 127) {
					tempArr[i] = ' ';
				}
			}
			result = new String(tempArr);
		}
		return result;
	}

	/**
	 * 读取<meta-data>的内容,OEM包使用
	 * 
	 * @return
	 */
	public static String getOemTag(Context ctx) {
		String oem = null;
		try {
			// Returns null after logging when the package lookup fails.
			ApplicationInfo appinfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = appinfo.metaData;
			// metaData is null when the manifest declares no meta-data; the tag then stays null.
			oem = bundle == null ? null : bundle.getString("lenovo:channel");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(logTag, "Get OEM fial!", e);
		}

		return oem;
	}
}
