package com.lenovo.lsf.push.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network access: whether the device can reach the network now. */
public final class NacUtil {
	private NacUtil() {
	}

	public static boolean isNacWorking(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Needs a connected network, not one that is only connecting. No manager or no active
		// network gives false.
		return info != null && info.isConnected();
	}
}
