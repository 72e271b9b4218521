package com.lenovo.lps.reaper.sdk.device;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lenovo.lps.reaper.sdk.util.ConfigBounds;
import com.lenovo.lps.reaper.sdk.util.Logger;
import com.lenovo.lps.reaper.sdk.util.NetworkState;

import java.util.Locale;
import java.util.UUID;

/**
 * What the SDK knows of the device, the app and its user, and where its server is. The server
 * address is the manifest meta-data "reaper:server" (the base that the upload, config, message and
 * device-id names are added to).
 */
public final class DeviceInfo2 {
	private static final DeviceInfo2 INSTANCE = new DeviceInfo2();
	private static final String SDK_VERSION = "1.0";

	private Context context;
	private String deviceId = "";
	/**
	 * Changes only in setDeviceId. init leaves it as it is, even when the id comes from
	 * preferences or a random UUID.
	 */
	private String deviceIdType = "androidid";
	private String appKey = "";
	private String channel = "";
	private String packageName = "";
	private String versionName = "";
	private int versionCode;
	/**
	 * Null until init reads the meta-data, and null for good without it. Every url() then gives
	 * null.
	 */
	private String serverBase;
	private String userId = "";
	private String userType = "";
	private String sessionId = "";
	private long sessionTime;
	private boolean deviceIdAssigned;

	public static DeviceInfo2 getInstance() {
		return INSTANCE;
	}

	/**
	 * Reads the app's package, version and meta-data and the stored device id; run once at start.
	 */
	public final synchronized void init(Context ctx) {
		// The application context is kept so the static instance does not hold on to an activity.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		packageName = context.getPackageName();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			// A manifest without versionName gives null, which is stored as "".
			versionName = pi.versionName == null ? "" : pi.versionName;
			versionCode = pi.versionCode;
			ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null) {
				Object token = meta.get("lenovo:applicationToken");
				// Without the token meta-data, the package name is the app key. The same holds
				// when there is no meta-data at all.
				appKey = token != null ? token.toString() : packageName;
				Object ch = meta.get("lenovo:channel");
				channel = ch != null ? ch.toString() : "";
				// Bundle.getString gives null when the key is missing or its value is not a
				// string.
				serverBase = meta.getString("reaper:server");
			} else {
				appKey = packageName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On failure, version and meta-data fields keep their defaults (appKey stays ""), and
			// the device id is still read below.
			Logger.logWarn("DeviceInfo2", "package info: " + e.getMessage());
		}
		SharedPreferences prefs = context.getSharedPreferences("reaper_device", 0);
		// A stored id, assigned or not, wins over the Android id.
		deviceId = prefs.getString("did", null);
		deviceIdAssigned = prefs.getBoolean("assigned", false);
		if (deviceId == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// A missing or empty Android id falls back to a random UUID. It is stored, so later
			// starts reuse it.
			deviceId = androidId != null && androidId.length() != 0 ? androidId : UUID.randomUUID().toString();
			prefs.edit().putString("did", deviceId).commit();
		}
		// Each init starts a new session. sessionTime is its start in epoch milliseconds.
		sessionId = UUID.randomUUID().toString();
		sessionTime = System.currentTimeMillis();
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Remembers the signed-in user that later events are sent for.
	 */
	public final synchronized void record(String id, String type) {
		// Null is stored as "", so getUserId never gives null.
		userId = id == null ? "" : id;
		userType = type == null ? "" : type;
	}

	public final String getUserId() {
		return userId;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final String getDeviceIdType() {
		return deviceIdType;
	}

	/**
	 * An id given by the server replaces the local one and is kept.
	 */
	public final synchronized void setDeviceId(String id) {
		// A null or empty id is ignored, and the current id stays.
		if (id == null || id.length() == 0) {
			return;
		}
		deviceId = id;
		deviceIdType = "assigned";
		deviceIdAssigned = true;
		// Before init the new id is held only in memory and is not kept across restarts.
		if (context != null) {
			context.getSharedPreferences("reaper_device", 0).edit().putString("did", id)
					.putBoolean("assigned", true).commit();
		}
	}

	/**
	 * An id kept in the system settings wins over one kept on the SD card.
	 */
	public final void setDeviceIds(String fromSettings, String fromSdCard) {
		// An empty, non-null fromSettings still wins and is then ignored, so fromSdCard is not
		// tried. When both are null nothing changes.
		setDeviceId(fromSettings != null ? fromSettings : fromSdCard);
	}

	/**
	 * True until a server id has been stored. The flag is kept in preferences, so it survives
	 * restarts.
	 */
	public final boolean needsDeviceIdSync() {
		return !deviceIdAssigned;
	}

	public final boolean hasExternalStoragePermission() {
		// False before init.
		return context != null && context.checkCallingOrSelfPermission(
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	public final String getAppId() {
		return appKey;
	}

	public final String getAppKey() {
		return appKey;
	}

	public final String getAppVersion() {
		return versionName;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final int getVersionCode() {
		return versionCode;
	}

	public final String getChannel() {
		return channel;
	}

	/**
	 * Events wait while the device is roaming.
	 */
	public final boolean isTrackingPaused() {
		return NetworkState.isRoaming();
	}

	/**
	 * The highest dispatch count the server may set, per priority level.
	 */
	public final int[] getPriorityLimits() {
		// Each limit is twice the top of its ConfigBounds range, e.g. a top of 50 gives 100. A new
		// array is made on every call.
		return new int[] { ConfigBounds.intRangeFirst[1] * 2, ConfigBounds.intRangeSecond[1] * 2 };
	}

	public final String getNetworkType() {
		// Codes outside 1 to 4 give "other".
		switch (NetworkState.getNetworkState()) {
		case 2:
			return "wifi";
		case 3:
			return "3g";
		case 4:
			return "2g";
		case 1:
			return "none";
		default:
			return "other";
		}
	}

	public final String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public final String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public final String getLocale() {
		return Locale.getDefault().toString();
	}

	public final String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public final String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public final String getModel() {
		return Build.MODEL;
	}

	public final String getSdkVersion() {
		return SDK_VERSION;
	}

	public final String getResolution() {
		if (context == null) {
			return "";
		}
		// Width first, as the display is currently oriented, e.g. "1080x1920".
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public final String getCarrier() {
		if (context == null) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	public final String getMacAddress() {
		return "";
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final String getSessionTime() {
		// Epoch milliseconds as decimal text.
		return String.valueOf(sessionTime);
	}

	private String url(String name) {
		if (serverBase == null || serverBase.length() == 0) {
			return null;
		}
		return serverBase + name;
	}

	/** App config address. */
	public final String getServerUrl() {
		return url("ReaperAppConfig");
	}

	/** Server (SDK) config address. */
	public final String getConfigUrl() {
		return url("ReaperConfig");
	}

	/** Event upload address. */
	public final String getReportUrl() {
		return url("ReaperReport");
	}

	public final String getMessageUrl() {
		return url("ReaperMessage");
	}

	public final String getDeviceIdSyncUrl() {
		return url("ReaperDeviceId");
	}

	public final String getServerHost() {
		if (serverBase == null) {
			return "";
		}
		Uri uri = Uri.parse(serverBase);
		return uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
	}

	public final String getHostHeader() {
		return getServerHost();
	}
}
