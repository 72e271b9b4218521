package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * Holds the content authority and base URI for the cache tables; every table URI below is built as
 * URI_STR + "/" + table name.
 */
public class FlashContent {
    /**
     * This authority must match the one the content provider is registered under, or lookups by
     * these URIs resolve to nothing.
     */
    public static final String AUTHORITY = "com.lenovo.vctl.weaverth.content.cache";
    public static final String URI_STR = "content://" + AUTHORITY;
    public static final Uri HOME_URI = Uri.parse(URI_STR);
}
