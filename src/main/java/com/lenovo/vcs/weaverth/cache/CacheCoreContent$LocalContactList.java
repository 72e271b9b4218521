package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;
import com.lenovo.vctl.weaverth.keymapping.MappingKey;

/**
 * Its columns repeat ContactList and add the mask columns, without inheriting from it.
 */
public class CacheCoreContent$LocalContactList{
        public static final String TABLE_NAME = "local_contact_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);

        static {
            // Initializing this class also initializes ContactList through this call.
            KeyMappingUtil.getInstance().registerClass(CacheCoreContent$ContactList.class);
        }

        /**
         * Column values match ContactList, so rows can be copied between the two tables column by
         * column.
         */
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
        public static final String UPDATEAT = "updateAt";
        public static final String RELATION_TYPE = "relation_type";
        public static final String RELATION_DIR = "relation_dir";
        public static final String RELATION_DESCRIBE = "relation_describe";
        public static final String AGE = "age";
        public static final String RELATION_STATUS = "relation_status";
        public static final String IS_COMMON = "is_common";
        public static final String REGISTERED = "registered";
        /**
         * The three mask columns exist only in this table, not in ContactList.
         */
        public static final String MASK_SIGN = "mask_sign";
        public static final String MASK_NAME = "mask_name";
        public static final String MASK_PIC = "mask_pic";
}
