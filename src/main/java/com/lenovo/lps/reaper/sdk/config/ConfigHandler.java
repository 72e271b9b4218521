package com.lenovo.lps.reaper.sdk.config;

/**
 * One setting of the server config: claims its keys, takes their values, and goes back to its
 * defaults on reset.
 */
interface ConfigHandler {
	void reset();

	void applyValue(String key, String value);

	/**
	 * Decides whether applyValue gets this key.
	 */
	boolean handlesKey(String key);
}
