/*
 * Holds the "AppUpdateInterval" setting in minutes. ServerConfigStorage.needsAppUpdate compares it
 * with the minutes elapsed since the last app config update.
 */
package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.util.Logger;

final class AppUpdateIntervalConfig implements ConfigHandler {
	
	/**
	 * 360 minutes is six hours, and reset restores it.
	 */
	private int intervalMinutes = 360;
	private static String logTag = "AppUpdateIntervalConfig";

	@Override
	public final void reset() {
		this.intervalMinutes = 360;
	}

	@Override
	public final void applyValue(String key, String value) {
		try {
			// The value is stored as given, without scaling. A non-numeric value keeps the current
			// interval.
			this.intervalMinutes = Integer.parseInt(value);
			Logger.logDebug(logTag, key + ":" + this.intervalMinutes);
		} catch (NumberFormatException e) {
            Logger.logError(logTag, "Wrong Value: " + value, e);
		}
	}

	@Override
	public final boolean handlesKey(String key) {
		return "AppUpdateInterval".equals(key);
	}

	public final int getIntervalMinutes() {
	    return this.intervalMinutes;
	}
}
