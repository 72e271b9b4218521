package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;

public class CacheCoreContent$GroupMemberList extends CacheCoreContent$ContactList {
        public static final String TABLE_NAME = "groupmember_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
            // ContactList is initialized and registered first.
            KeyMappingUtil.getInstance().registerClass(CacheCoreContent$GroupMemberList.class);
        }
        
        /**
         * Same column name as in groupinfo_list, so the two tables can be joined on it.
         */
        public static final String GROUP_ID = "group_id";
        public static final String GROUP_ROLETYPE = "group_roletype";
        public static final String GROUP_USERSTATUS = "group_userstatus";
        public static final String GROUP_JOINTIME = "group_jointime"; //加入群的时间
}
