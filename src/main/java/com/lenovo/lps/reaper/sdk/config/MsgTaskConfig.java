/*
 * Holds two message-task settings: whether the task is enabled ("MsgEnable") and its wait period
 * ("MsgNeedElapsed", given in minutes and kept in milliseconds). Reset restores true and 20
 * minutes.
 */
package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.util.Logger;

final class MsgTaskConfig implements ConfigHandler {
	
	private long elapsedMillis = 1200000L; // 20 minutes = 1200000 milliseconds
	private boolean enabled = true;

	@Override
	public final void reset() {
		this.elapsedMillis = 1200000L;
		this.enabled = true;
	}

	@Override
	public final void applyValue(String key, String value) {
	    try {
	        if (key.equals("MsgEnable")) {
	            // parseBoolean yields true only for "true" in any letter case; every other string,
	            // including null, gives false.
	            this.enabled = Boolean.parseBoolean(value);
	            Logger.logDebug("MsgTasskConfig", key + " : " + this.enabled);
	        } else if (key.equals("MsgNeedElapsed")) {
                // Example: "5" becomes 5 * 60 * 1000 = 300000. A non-numeric value is logged and
                // the old value is kept.
                this.elapsedMillis = Long.parseLong(value) * 60L * 1000L;
                Logger.logDebug("MsgTasskConfig", key + " : " + elapsedMillis);
            }
        } catch (Exception e) {
            Logger.logError("MsgTasskConfig", "Wrong Value: " + value, e);
        }
	}

	@Override
	public final boolean handlesKey(String key) {
		if (key.equals("MsgEnable") || key.equals("MsgNeedElapsed")) {
			return true;
		}
		return false;
	}
	
	public final boolean isEnabled() {
	    return this.enabled;
	}
	
	public final long getElapsedMillis() {
	    return this.elapsedMillis;
	}


}
