package com.lenovo.lps.reaper.sdk.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device ids per SIM slot, where the phone reports them.
 */
public final class SimInfoProvider {
	private static SimInfoProvider instance;
	private final Context context;

	private SimInfoProvider(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * The first caller's context is kept; contexts passed later are ignored.
	 */
	public static synchronized SimInfoProvider getInstance(Context context) {
		if (instance == null) {
			instance = new SimInfoProvider(context);
		}
		return instance;
	}

	/**
	 * The id of the given slot, or null when the phone gives none.
	 */
	public final String getDeviceId(int slot) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A denied phone-state permission throws SecurityException, which ends as null below.
			return tm == null ? null : tm.getImei(slot);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
