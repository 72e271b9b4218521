/*
 * Gathers device and app identity strings from Build, "/etc/version.conf", Wi-Fi, the phone-state
 * helper and the package manager, behind one lazily created AppInfo instance. getRegistration
 * calls the other getters and packs their results into a DeviceInfo2, together with SDK and
 * client-app ConnectionData blocks and up to two SimCard entries. Most getters pass their results
 * through nullToEmpty, so absent values come back as "".
 */
package com.lenovo.lsf.push.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.lenovo.lsf.common.PhoneStateManager;
import com.lenovo.lsf.common.ReflectionUtil;
import com.lenovo.lsf.push.statistics.data.ConnectionData;
import com.lenovo.lsf.push.statistics.data.DeviceInfo2;
import com.lenovo.lsf.push.statistics.data.SimCard;
import com.lenovo.lsf.push.identity.IdentityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfoProvider implements AppInfo {
	private static AppInfo appInfo = null;

	private DeviceInfoProvider() {
	}

	public static AppInfo getInstance() {
		if (appInfo == null)
			appInfo = new DeviceInfoProvider();
		return appInfo;
	}

	/**
	 * Returns the text after the first comma of the first line that contains key anywhere:
	 * "build_number,ABC" gives "ABC". A line with no comma is returned whole, since indexOf gives
	 * -1. A missing file or a read error gives "".
	 */
	private String readVersionConfig(String key) {
		boolean exist = new File("/etc/version.conf").exists();

		try {
			BufferedReader br;
			if (exist) {
				br = new BufferedReader(new FileReader("/etc/version.conf"),
						1024);
				try {
					while (true) {
						String line = br.readLine();
						if (line == null)
							break;
						if (line.indexOf(key) != -1) {
							// the value follows the first comma of the line
							return line.substring(line.indexOf(',') + 1,
									line.length());
						}
					}
				} finally {
					br.close();
				}
			}
			return "";
		} catch (IOException e) {
			Log.e("SDAC", "IO Exception when getting kernel version for Device Info screen",
					e);
		}
		return "";
	}

	private static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}

	private static String getSystemSerial() {
		String str = null;
		try {
			// android.os.SystemProperties is not public API, so "ro.serialno" is read by
			// reflection. A runtime failure leaves "".
			str = (String) ReflectionUtil.invokeStatic("android.os.SystemProperties", "get",
					new Class[] { String.class }, new Object[]{ "ro.serialno" });
		} catch (RuntimeException e) {
		}
		return nullToEmpty(str);
	}

	@Override
	public String getImei(Context context) {
		// Returns Build.MODEL with spaces turned into underscores: "Ab Cd" becomes "Ab_Cd".
		String str = Build.MODEL;
		if (str != null)
			str = str.replaceAll(" ", "_");
		return nullToEmpty(str);
	}

	@Override
	public String getImeiBySlot(Context context, int slot) {
		return nullToEmpty(PhoneStateManager.getInstance(context).getDeviceId(slot));
	}

	@Override
	public String getModel() {
		// Falls back from the "build_number" line to the "buildnumber" line, and then to
		// Build.DISPLAY with underscores for spaces.
		String str = readVersionConfig("build_number");

		if ("".equals(str))
			str = readVersionConfig("buildnumber");
		if ("".equals(str)) {
			str = Build.DISPLAY;
			if (str != null)
				str = str.replaceAll(" ", "_");
		}
		return nullToEmpty(str);
	}

	@Override
	public String getPushAppId(Context context) {
		WifiInfo wifiInfo = ((WifiManager) context
				.getSystemService("wifi")).getConnectionInfo();
		return (wifiInfo == null) ? "" : nullToEmpty(wifiInfo.getMacAddress());
	}

	@Override
	public String getPushAppIdBySlot(Context context, int slot) {
		// Phone type 1 maps to "GSM", 2 to "CDMA" and anything else to "NONE", so the initial
		// value is always overwritten.
		String str = "GSM";
		switch (PhoneStateManager.getInstance(context).getPhoneType(slot)) {
		case 1:
			str = "GSM";
			break;
		case 2:
			str = "CDMA";
			break;
		default:
			str = "NONE";
		}
		return str;
	}

	@Override
	public String getPlatform() {
		return nullToEmpty(Build.VERSION.RELEASE);
	}

	@Override
	public DeviceInfo2 getRegistration(Context context) {
		DeviceInfo2 deviceInfo = new DeviceInfo2();

		// model comes from getImei, build number from getModel, MAC address from getPushAppId, and
		// serial from getBrand.
		deviceInfo.model = getImei(context);

		deviceInfo.setOsVersion(getPlatform());
		deviceInfo.setBuildNumber(getModel());
		deviceInfo.macAddress = getPushAppId(context);

		ConnectionData sdkInfo = new ConnectionData();

		sdkInfo.setPackageName(getSdkPackageName(context));
		sdkInfo.setVersionCode(getSdkBuildCode(context));
		sdkInfo.setVersionName(getSdkVersion(context));
		deviceInfo.setSdkInfo(sdkInfo);

		ConnectionData clientAppInfo = new ConnectionData();

		// In the client block, the package name comes from getAccount, the version code from
		// getPackageName and the version name from getToken.
		clientAppInfo.setPackageName(getAccount(context));
		clientAppInfo.setVersionCode(getPackageName(context));
		clientAppInfo.setVersionName(getToken(context));
		deviceInfo.setAppInfo(clientAppInfo);

		String str = getImeiBySlot(context, 0);
		// getImeiBySlot returns "" rather than null, so a slot is added only when its device id is
		// non-empty.
		if ((str != null) && (str.length() != 0)) {
			SimCard sim = new SimCard();
			sim.setSlot(0);
			sim.type = getPushAppIdBySlot(context, 0);
			sim.deviceId = str;
			deviceInfo.simCards.add(sim);
		}

		String str2 = getImeiBySlot(context, 1);
		// Slot 1 is skipped when its id equals slot 0's, so a device reporting one id on both
		// slots yields a single SimCard.
		if ((str2 != null) && (str2.length() != 0)
				&& (!(str.equals(str2)))) {
			SimCard sim2 = new SimCard();
			sim2.setSlot(1);
			sim2.type = getPushAppIdBySlot(context, 1);
			sim2.deviceId = str2;
			deviceInfo.simCards.add(sim2);
		}

		deviceInfo.serial = getBrand();

		return deviceInfo;
	}

	@Override
	public String getBrand() {
		String str = null;
		// Build.SERIAL is read reflectively, and only above SDK 8. A failure or an empty value
		// falls back to the "ro.serialno" property.
		if (Build.VERSION.SDK_INT > 8) {
			try {
				str = (String) Build.class.getField("SERIAL").get(
						Build.class);
			} catch (Exception e) {
			}
		}

		if ((str == null) || (str.length() == 0))
			str = getSystemSerial();
		return nullToEmpty(str);
	}

	@Override
	public String getAccount(Context context){
		return context.getPackageName();
	}

	@Override
	public String getToken(Context context){
		String str = "";
		try {
			PackageInfo packageInfo = context
					.getPackageManager().getPackageInfo(
							getAccount(context), 16384);
			// The value is not passed through nullToEmpty, so a null versionName is returned as
			// null. Lookup failures give "".
			str = packageInfo.versionName;
		} catch (Exception e) {
		}

		return str;
	}

	@Override
	public String getPackageName(Context context){
		String str = "";
		try {
			PackageInfo packageInfo = context
					.getPackageManager().getPackageInfo(
							getAccount(context), 16384);
			// Concatenation turns the int versionCode into its decimal string.
			str = str + packageInfo.versionCode;
		} catch (Exception e) {
		}

		return str;
	}

	public String getSdkPackageName(Context context) {
		return "com.lenovo.lsf.device";
	}

	public String getSdkVersion(Context context) {
		return "V4.4.3.1378si";
	}

	public String getSdkBuildCode(Context context) {
		return "404031378";
	}

	@Override
	public String getUserId(Context context) {
		// Returns the first element of the identity array, or "" when it is null.
		return nullToEmpty(IdentityManager.getInstance(context).getIdentity()[0]);
	}

}
