/*
 * Holds the "SessionTimeEnable" switch read by ServerConfigStorage.isSessionTimeEnabled. Unlike
 * the SDK switch it defaults to false, and reset restores false.
 */
package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.util.Logger;

final class SessionTimeConfig implements ConfigHandler {
	
	private boolean enabled = false;
	private static String logTag = "PriorityConfig";

	@Override
	public final void reset() {
		this.enabled = false;
	}

	@Override
	public final void applyValue(String key, String value) {
		try {
            // Only "true", ignoring case, turns it on, so a malformed value leaves it off.
            this.enabled = Boolean.parseBoolean(value);
            Logger.logDebug(logTag, key + ":" + value);
        } catch (Exception e) {
            Logger.logError(logTag, e.getMessage(), e);
		}
	}

	@Override
	public final boolean handlesKey(String key) {
		return "SessionTimeEnable".equals(key);
	}
	
	public final boolean isEnabled() {
	    return this.enabled;
	}	

}
