package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * SoundParams
 */
public class FlashContent$SoundParams {

    /**
     * Holds notice and call vibrate and ringtone settings, along with version, background, update
     * limit and feature switches.
     */
    public static final String TABLE_NAME = "sound_params";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String NOTICE_VIBRATE = "notice_vibrate";
    public static final String NOTICE_RINGTONE = "notice_ringtone";
    /**
     * The call settings use the plain column names "vibrate" and "ringtone". The notice settings
     * are prefixed.
     */
    public static final String CALL_VIBRATE = "vibrate";
    public static final String CALL_RINGTONE = "ringtone";
    public static final String CURRENT_VERSION = "current_version";
    public static final String APP_BACKGROUND = "app_background";
    public static final String UPDATE_LIMIT = "update_limit";
    public static final String SWITCH_SMILE = "switch_smile";
    public static final String SWITCH_PIC = "switch_pic";
}
