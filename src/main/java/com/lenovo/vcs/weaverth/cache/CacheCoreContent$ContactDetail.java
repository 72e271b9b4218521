package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

/**
 * No notify URI and no registration; only CONTENT_URI exists for this table.
 */
public class CacheCoreContent$ContactDetail {
        public static final String TABLE_NAME = "contact_detail";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String ALIAS_NAME = "alias_name";
        public static final String CONTACT_ID = "contact_id";
        public static final String CONTACT_PHONE = "contact_phone";
        public static final String EMAIL = "email";
        public static final String CITY = "city";
        public static final String PROVINCE = "province";
        public static final String CONSTELLATION = "constellation";
        /**
         * Column maritalStatus is camel case, unlike most columns.
         */
        public static final String MARITALSTATUS = "maritalStatus";
        public static final String COMPANY = "company";
        public static final String SCHOOL = "school";
        public static final String PROFESSION = "profession";
        /**
         * Column updateAt keeps its camel case spelling.
         */
        public static final String UPDATEAT = "updateAt";
        public static final String BLACK_ME = "black_me";
        public static final String BLACK_OTHER = "black_other";
        public static final String CONTACTLIST_RELATION = "contactlist_relation";
}
