package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

/**
 * Only a table name and URI: no columns, no notify URI and no registration.
 */
public class CacheCoreContent$ContactCommon {
        public static final String TABLE_NAME = "common_contact";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
}
