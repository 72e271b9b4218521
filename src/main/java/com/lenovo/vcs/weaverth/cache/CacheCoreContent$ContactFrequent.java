package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

/**
 * No notify URI and no registration; only CONTENT_URI exists for this table.
 */
public class CacheCoreContent$ContactFrequent {
        public static final String TABLE_NAME = "frequent_contact";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String CONTACT_ID = "contact_id";
        public static final String CONTACT_PHONE = "contact_phone";
        public static final String REAL_NAME = "real_name";
        public static final String ALIAS_NAME = "alias_name";
        public static final String GENDER = "gender";
        public static final String PIC_URL = "pic_url";
        public static final String MASTER_PHONE ="master_phone";
}
