/*
 * Keeps one process-wide offset that is added to the device clock, so callers get an adjusted
 * current time.
 */
package com.lenovo.vcs.weaverth.dialog;

import android.util.Log;

public class TimeUtil {
	
	public final static String tag = "TimeUtil";
	
	private static long timeInterval = 0;
	
	public static void initTimeInterval(long timeinterval) {
		timeInterval = timeinterval;
	}
	
	public static void setTimeInterval(long timeinterval) {
		timeInterval = timeinterval;
		Log.w(tag, "interval:" + timeinterval);
	}
	
	public static long getTimeInterval() {
		return timeInterval;
	}
	
	public static long generateTime(long currTime) {
		return timeInterval + currTime;
	}
	
	/**
	 * If the offset's magnitude exceeds the bound, the offset is reset to zero and the raw clock
	 * is returned. Later calls then add nothing until the offset is set again.
	 */
	public static long generateTime() {
		long time = System.currentTimeMillis();
		// an interval beyond this bound is treated as invalid and reset
		if (Math.abs(timeInterval) > 8640000L) {
			timeInterval = 0;
		} else {
			time += timeInterval;
		}
		return time;
	}
	
}
