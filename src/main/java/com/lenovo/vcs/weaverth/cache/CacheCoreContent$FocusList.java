package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;

/**
 * Its TABLE_NAME and URIs hide those of ContactList; code must name FocusList explicitly to reach
 * focus_list.
 */
public class CacheCoreContent$FocusList extends CacheCoreContent$ContactList {
        public static final String TABLE_NAME = "focus_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
            // ContactList is initialized first, so its registration runs before this one.
            KeyMappingUtil.getInstance().registerClass(CacheCoreContent$FocusList.class);
        }
        
        public static final String FOCUS_RELATION = "focus_relation";
        /**
         * Column isread, unlike is_read in other tables.
         */
        public static final String IS_READ = "isread";
}
