/*
 * Holds the millisecond lengths of a week, twelve hours, an hour and a day, for reminder time
 * arithmetic.
 */
package com.lenovo.vcs.weaverth.remind.alarm.utils;

public class TimeHelperUtil {

    /**
     * The product is computed in int and then widened to long. 604,800,000 still fits in an int.
     */
    public final static long ONE_WEEK_INMills = 1000 * 60 * 60 * 24 * 7;
    public final static long HOURS_12_INMills = 1000 * 60 * 60 * 12;
    public final static long ONE_Hour_INMills = 1000 * 60 * 60;
    public final static long ONE_Day_INMills = 1000 * 60 * 60 * 24;
    private static final String TAG = TimeHelperUtil.class.getSimpleName();
}
