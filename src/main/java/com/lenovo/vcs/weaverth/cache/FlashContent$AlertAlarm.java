package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * AlertAlarm
 */
public class FlashContent$AlertAlarm {

    public static final String TABLE_NAME = "alert_alarm";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    /**
     * The columns hold a master, a friend, the time, title and remark of an alarm, with its own
     * id. ID maps to "alert_id", the same column name that AlertRecordInfo uses.
     */
    public static final String MASTER_ID = "master_id";
    public static final String ALERT_FRIEND = "alert_friend";
    public static final String ALARM_TIME = "alarm_time";
    public static final String ALARM_TITLE = "alarm_title";
    public static final String ALARM_REMARK = "alarm_remark";
    public static final String ALARM_ID = "alarm_id";
    public static final String ID = "alert_id";
}
