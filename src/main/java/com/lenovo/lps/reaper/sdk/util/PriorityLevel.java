package com.lenovo.lps.reaper.sdk.util;

/**
 * Priority given to events the server config names no priority for (the index of DetectResult).
 */
public interface PriorityLevel {
	/**
	 * An index into DetectResult.values(), so it must stay below the number of levels. 1 is the
	 * second level.
	 */
	int defaultLevel = 1;
}
