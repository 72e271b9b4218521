/*
 * Decides whether a body should be compressed by comparing its length with a threshold picked by
 * network state. The thresholds are set through the "Compress2G" and "Compress3G4G" keys.
 */
package com.lenovo.lps.reaper.sdk.config;

import com.lenovo.lps.reaper.sdk.util.Logger;
import com.lenovo.lps.reaper.sdk.util.NetworkState;

final class CompressConfig implements ConfigHandler {

	/**
	 * These are static, so all instances share the same thresholds.
	 */
	private static int compress2GLevel;
	private static int compress3G4GLevel;
	private static String logTag = "CompressConfig";
	
	public CompressConfig() {
		this.reset();
	}	

	/**
	 * State 3 uses the 3G4G threshold and state 4 the 2G one; other states never compress. A
	 * threshold of zero or less disables compression. Example: with the default 3, length 2 gives
	 * false and length 3 gives true.
	 */
	public static boolean shouldCompress(int contentLength) {
        boolean should = false;
        switch (NetworkState.getNetworkState()) {
            case 3:
                if (compress3G4GLevel > 0 && contentLength >= compress3G4GLevel) {
                    should = true;
                }
                break;
            case 4: 
                if (compress2GLevel > 0 && contentLength >= compress2GLevel) {
                    should = true;
                }
                break;
            
            case 2:
            case 1:
            case 0:
            default:
                should = false;
                break;
        }
        return should;
	}

	@Override
	public final void reset() {
		compress2GLevel = 3;
		compress3G4GLevel = 3;
	}

    @Override
	public final void applyValue(String key, String value) {
        try {
            int length = Integer.parseInt(value);
            // Any key other than "Compress2G" sets the 3G4G threshold, so this relies on
            // handlesKey having filtered the keys first.
            if (key.equals("Compress2G")) {
                compress2GLevel = length;
            } else {
                compress3G4GLevel = length;
            }
            Logger.logDebug(logTag, key + ":" + length);
        } catch (Exception exception) {
            Logger.logError(logTag, "Wrong Value: " + value, exception);
        }
	}

    @Override
	public final boolean handlesKey(String key) {
		if (key.equals("Compress2G") || key.equals("Compress3G4G")) {
			return true;
		}
		return false;
	}
}
