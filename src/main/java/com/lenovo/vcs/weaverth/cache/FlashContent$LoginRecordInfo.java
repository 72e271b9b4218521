package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * LoginRecordInfo
 */
public class FlashContent$LoginRecordInfo {

    /**
     * Holds the last login: passport, phone, whether info has been set, and the software version.
     */
    public static final String TABLE_NAME = "login_record";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String PASSPORT = "passport";
    public static final String PASSWORD = "password";
    public static final String LASTPHONE = "lastphone";
    public static final String HASSETINFO = "hassetinfo";
    /**
     * The constant's name differs from its stored column name "lowprofilephone".
     */
    public static final String CRAPPHONENOTICE = "lowprofilephone";
    public static final String SOFTWARE_VERSION = "software_version";
}
