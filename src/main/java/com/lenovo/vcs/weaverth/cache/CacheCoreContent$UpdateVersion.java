package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

/**
 * No notify URI and no registration.
 */
public class CacheCoreContent$UpdateVersion {
        public static final String TABLE_NAME = "update_version";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final String MASTER_PHONE = "master_phone";
        public static final String NAME = "name";
        public static final String VERSION = "version";
        /**
         * object_version is a separate column from version.
         */
        public static final String OBJECT_VERSION = "object_version";
}
