package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;

/**
 * Each row links two ids; DIRFROM1 holds the direction relative to id1.
 */
public class CacheCoreContent$RelationList {
        public static final String TABLE_NAME = "relation_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR +"/"+ TABLE_NAME+ NOTIFY_URI);
        static {
            // Runs once, at class initialization; reading only the String constants does not
            // trigger it.
            KeyMappingUtil.getInstance().registerClass(CacheCoreContent$RelationList.class);
        }
        
        public static final String ID1 = "id1";
        public static final String ID2 = "id2";
        public static final String TYPE = "type";
        public static final String TYPEDESC = "type_desc";
        public static final String DIRFROM1 = "dirfrom1";
        /**
         * Column permit.
         */
        public static final String PERMIT = "permit";
}
