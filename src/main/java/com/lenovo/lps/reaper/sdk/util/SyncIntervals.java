package com.lenovo.lps.reaper.sdk.util;

/**
 * Back-off steps, in seconds, between message syncs.
 */
public interface SyncIntervals {
	/**
	 * That is 1 min, 5 min, 30 min and 1 h.
	 */
	long[] INTERVALS = new long[] { 60L, 300L, 1800L, 3600L };
}
