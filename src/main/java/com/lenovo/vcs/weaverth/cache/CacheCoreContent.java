package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

public class CacheCoreContent {
    /**
     * Must stay equal to AUTHORITY, since every table URI is built from this string while
     * AUTHORITY names the same provider.
     */
    public static final String URI_STR = "content://" + "com.lenovo.vctl.weaverth.content.cache.core";
    public static final String AUTHORITY = "com.lenovo.vctl.weaverth.content.cache.core";
    /**
     * Appended straight after the table name with no slash, so babyshow_hot gives the notify path
     * babyshow_hot_notify.
     */
    public static final String NOTIFY_URI = "_notify";
    /**
     * Root URI with no table path segment.
     */
    public static final Uri HOME_URI = Uri.parse(URI_STR);
}
