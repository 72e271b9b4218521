/*
 * Contract for a detector that can enable levels, take reports, and list, count or reset the
 * sessions recorded for each DetectResult.
 */
package com.lenovo.lps.reaper.sdk.util;

import com.lenovo.lps.reaper.sdk.event.DetectReport;

public interface Tracker {
	boolean setLevelEnabled(int nLevel, DetectResult result);
	boolean isEnabled();
	void report(DetectReport detectReport);
	DetectReport[] getSessions(DetectResult result);
	int countSessions(DetectResult result);
	void reset();
}
