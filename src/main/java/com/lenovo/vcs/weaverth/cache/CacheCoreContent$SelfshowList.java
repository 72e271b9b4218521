package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;

/**
 * Inherits the ContactList columns and adds vip.
 */
public class CacheCoreContent$SelfshowList extends CacheCoreContent$ContactList {
        public static final String TABLE_NAME = "selfshow_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
            // ContactList is initialized and registered first.
            KeyMappingUtil.getInstance().registerClass(CacheCoreContent$SelfshowList.class);
        }
        
        public static final String VIP = "vip";
}
