package com.lenovo.lps.reaper.sdk.util;

/**
 * Actions a pushed global message may carry; View opens its uri.
 */
public enum ActionType {
	/**
	 * The only action. valueOf with any other name throws IllegalArgumentException.
	 */
	View
}
