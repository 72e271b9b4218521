/*
 * Holds the "SDKEnable" switch read by ServerConfigStorage.isSdkEnabled. It is true by default and
 * after reset.
 */
package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.util.Logger;

final class SdkEnableConfig implements ConfigHandler {
	
	private boolean enabled = true;
	private static String logTag = "SDKEnable";

	@Override
	public final void reset() {
		this.enabled = true;
	}

	@Override
	public final void applyValue(String key, String value) {
		try {
			// Only "true", ignoring case, enables the SDK; any other text disables it.
			this.enabled = Boolean.parseBoolean(value);
			Logger.logDebug(logTag, key + ":" + this.enabled);
		} catch (Exception e) {
		    Logger.logError(logTag, e.getMessage(), e);
		}
	}

	@Override
	public final boolean handlesKey(String key) {
		return "SDKEnable".equals(key);
	}
	
	public final boolean isEnabled() {
	    return this.enabled;
	}	
}
