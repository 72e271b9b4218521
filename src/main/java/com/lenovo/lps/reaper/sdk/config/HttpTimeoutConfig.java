/*
 * Holds the HTTP timeout from the "HttpTimeout" key in seconds, defaulting to 20, and reports it
 * in milliseconds.
 */
package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.util.Logger;

final class HttpTimeoutConfig implements ConfigHandler {
	
	private int timeoutSeconds = 20;
	private static String logTag = "HttpTimeoutConfig";

	@Override
	public final void reset() {
		this.timeoutSeconds = 20;
	}

	@Override
	public final void applyValue(String key, String value) {
		try {
			// A non-numeric value keeps the current timeout.
			this.timeoutSeconds = Integer.parseInt(value);
			Logger.logDebug(logTag, key + ":" + this.timeoutSeconds);
		} catch (NumberFormatException e) {
            Logger.logError(logTag, "Wrong Value: " + value, e);
		}
	}

	@Override
	public final boolean handlesKey(String key) {
		return "HttpTimeout".equals(key);
	}
	
	public final int getTimeoutMillis() {
	    // Converts seconds to milliseconds: the default 20 gives 20000, and a configured 30 gives
	    // 30000.
	    return this.timeoutSeconds != 20 ? this.timeoutSeconds * 1000 : 20000; 
	}

}
