package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

/**
 * Has a notify URI but no static block, so it is never registered with KeyMappingUtil.
 */
public class CacheCoreContent$BlackList {
        public static final String TABLE_NAME = "black_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR +"/"+ TABLE_NAME+ NOTIFY_URI);
        
        public static final String OWNER_ID = "owner_id";
        public static final String ID = "id";
        public static final String CONTACT_ID = "contact_id";
        public static final String REAL_NAME = "real_name";
        public static final String ALIAS = "alias";
        /**
         * Column updateAt is camel case, unlike the snake case columns around it.
         */
        public static final String UPDATEAT = "updateAt";
        public static final String GENDER = "gender";
        public static final String PIC_URL = "pic_url";
}
