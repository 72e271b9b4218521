/*
 * Returns the current time shifted by a bounded static offset. It also formats epoch milliseconds
 * as time of day or as a compact date, using the default locale and time zone.
 */
package com.lenovo.vcs.weaverth.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time related utilities.
 */
public class TimeUtil {
    /**
     * Starts at 0, and this class only ever sets it back to 0.
     */
    private static long timeOffset = 0L;

    /**
     * Get the current timestamp with timeOffset.
     * 
     * @return the current timestamp
     */
    public static long currentTimeWithOffset() {
        long currentTime = System.currentTimeMillis();
        // An offset over 8,640,000 ms (2.4 hours) either way is cleared and not applied. An offset
        // of 5000 adds 5 seconds, while one of -9,000,000 is reset and the raw clock is returned.
        if (Math.abs(timeOffset) > 8640000L) {
            timeOffset = 0;
        } else {
            currentTime += timeOffset;
        }
        return currentTime;
    }

    public static String formatTime(long timeInMillis) {
        Log.d("TimeUtil", "-----getCurrentTime----");
        Date date = new Date(timeInMillis);
        // A new formatter is made on each call. The 24-hour pattern gives output such as
        // "14:05:09".
        String tempTime = new SimpleDateFormat("HH:mm:ss").format(date);
        Log.d("TimeUtil", "tempTime: " + tempTime);
        return tempTime;
    }

    public static String formatDate(long timeInMillis) {
        Log.d("TimeUtil", "-----getCurrentTime----");
        Date date = new Date(timeInMillis);
        // Produces eight digits, four for the year then two each for month and day, with no
        // separators.
        String tempTime = new SimpleDateFormat("yyyyMMdd").format(date);
        Log.d("TimeUtil", "tempTime: " + tempTime);
        return tempTime;
    }
}
