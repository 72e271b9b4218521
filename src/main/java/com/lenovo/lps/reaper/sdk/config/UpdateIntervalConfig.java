/*
 * Holds the "UpdateInterval" setting in minutes. ServerConfigStorage.needsServerUpdate compares it
 * with the minutes since the last server config save.
 */
package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.util.Logger;

final class UpdateIntervalConfig implements ConfigHandler {
	
	/**
	 * 360 minutes is six hours, and reset restores it.
	 */
	private int intervalMinutes = 360;
	private static String logTag = "UpdateIntervalConfig";

	@Override
	public final void reset() {
		this.intervalMinutes = 360;
	}

	@Override
	public final void applyValue(String key, String value) {
		try {
			// The value is kept as given, in minutes. Non-numeric input keeps the current value.
			this.intervalMinutes = Integer.parseInt(value);
			
			Logger.logDebug(logTag, key + ":" + this.intervalMinutes);
		} catch (NumberFormatException e) {
            Logger.logError(logTag, "Wrong Value: " + value, e);
		}
	}

	@Override
	public final boolean handlesKey(String key) {
		return "UpdateInterval".equals(key);
	}
	
	public final int getIntervalMinutes() {
	    return this.intervalMinutes;
	}

}
