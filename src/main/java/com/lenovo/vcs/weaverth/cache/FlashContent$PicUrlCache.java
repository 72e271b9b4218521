package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

public class FlashContent$PicUrlCache {
    /**
     * As in NewContact, this relies on TABLE_NAME being a compile-time constant that is inlined.
     */
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + FlashContent$PicUrlCache.TABLE_NAME);
    public static final String TABLE_NAME = "pic_url_cache";
    /**
     * Maps a formatted mobile number to its previous picture URL.
     */
    public static final String MOBILE_NO = "mobile_no";//手机格式化号码
    public static final String OLD_URL = "old_url";

}
