/*
 * Holds the interval set by the "AddSessionInterval" key. The server gives it in seconds and it is
 * kept in milliseconds. ServerConfigStorage resets it to 30000 and passes values in through
 * applyValue.
 */
package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.util.Logger;

final class AddSessionConfig implements ConfigHandler {
	
	private int intervalMillis = 30000;
	private static String logTag = "AddSessionInternalConfig";

	@Override
	public final void reset() {
		this.intervalMillis = 30000;
	}

	@Override
	public final void applyValue(String key, String value) {
		try {
			// Example: "45" becomes 45000. A non-numeric value leaves the previous interval in
			// place.
			this.intervalMillis = Integer.parseInt(value) * 1000;
			Logger.logDebug(logTag, key + ":" + this.intervalMillis);
		} catch (NumberFormatException e) {
            Logger.logError(logTag, "Wrong Value: " + value, e);
		}
	}

	@Override
	public final boolean handlesKey(String key) {
		return "AddSessionInterval".equals(key);
	}
	
	
	public final int getIntervalMillis() {
	    return this.intervalMillis;
	}

}
