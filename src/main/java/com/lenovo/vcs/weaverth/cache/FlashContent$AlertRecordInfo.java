package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * AlertRecordInfo
 */
public class FlashContent$AlertRecordInfo {

    /**
     * Alert records are kept in their own table, separate from alert_alarm, under a URI that ends
     * in /alert_record.
     */
    public static final String TABLE_NAME = "alert_record";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String MASTER_ID = "master_id";
    public static final String ALERT_FRIEND = "alert_friend";
    public static final String ID = "alert_id";
    public static final String TITLE = "alert_title";
    public static final String ALERT_START = "alert_start";
    public static final String ALERT_PERIOD = "alert_period";
    public static final String ALERT_EARLY = "alert_early";
    public static final String ALERT_REMARK = "alert_remark";
    /**
     * The column name is camelCase, unlike the other columns in this table. Queries must use this
     * exact spelling.
     */
    public static final String CREATE_AT = "createAt";
}
