package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * LocationInfo
 */
public class FlashContent$LocationInfo {

    /**
     * Stores a position with its province, city and time.
     */
    public static final String TABLE_NAME = "location";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    /**
     * Callers must use these constants rather than literal column names.
     */
    public static final String COLUMN_LONGTITUDE = "latitude";
    public static final String COLUMN_LATITUDE = "altitude";
    public static final String COLUMN_PROVINCE = "province";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_TIME = "time";
}
