package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;
import com.lenovo.vctl.weaverth.keymapping.MappingKey;

/**
 * Base of FocusList, GroupMemberList and SelfshowList, which inherit these columns and hide its
 * table name and URIs.
 */
public class CacheCoreContent$ContactList {
        public static final String TABLE_NAME = "contact_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);

        static {
            // Initializing any subclass first initializes this class, so this registration also
            // runs when a subclass is used.
            KeyMappingUtil.getInstance().registerClass(CacheCoreContent$ContactList.class);
        }
        
        @MappingKey
        public static final String ID = "_id";
        @MappingKey
        public static final String MASTER_PHONE = "master_phone";
        @MappingKey
        public static final String CONTACT_ID = "contact_id";
        @MappingKey
        public static final String CONTACT_PHONE = "contact_phone";
        public static final String CONTACT_TYPE = "contact_type";
        public static final String ALIAS_NAME = "alias_name";
        public static final String REAL_NAME = "real_name";
        public static final String ALIAS_PINYIN_ABBR = "alias_pinyin_abbr";
        public static final String ALIAS_PINYIN = "alias_pinyin";
        public static final String SIGN = "sign";
        public static final String PIC_URL = "pic_url";
        public static final String GENDER = "gender";
        public static final String NAME_PINYIN_ABBR = "name_pinyin_abbr";
        public static final String NAME_PINYIN = "name_pinyin";
        /**
         * Column updateAt keeps its camel case spelling.
         */
        public static final String UPDATEAT = "updateAt";
        public static final String RELATION_TYPE = "relation_type";
        public static final String RELATION_DIR = "relation_dir";
        public static final String RELATION_DESCRIBE = "relation_describe";
        public static final String AGE = "age";
        public static final String RELATION_STATUS = "relation_status";
        public static final String IS_COMMON = "is_common";
        public static final String REGISTERED = "registered";
}
