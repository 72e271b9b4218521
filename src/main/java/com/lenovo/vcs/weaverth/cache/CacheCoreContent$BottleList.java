package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;
import android.provider.BaseColumns;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;

/**
 * BaseColumns adds _ID ("_id") and _COUNT, so _id needs no constant of its own here.
 */
public class CacheCoreContent$BottleList  implements BaseColumns{
        public static final String TABLE_NAME = "bottle_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/" + TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR +"/"+ TABLE_NAME+ NOTIFY_URI);
        static {
            // Runs at class initialization, which reading CONTENT_URI triggers but reading the
            // String constants alone does not.
            KeyMappingUtil.getInstance().registerClass(CacheCoreContent$BottleList.class);
        }
        //_id  --inner id of bottle inner db 
        //uuid --uuid of bottle
        //server_id --id of bottle in server
        public static final String UUID = "uuid";
        /**
         * The server id is kept apart from uuid and the local _id; the three are not
         * interchangeable keys.
         */
        public static final String SERVER_ID = "server_id";
        public static final String BOTTLE_TYPE = "bottle_type";
        public static final String SEND_STATUS = "send_status";
        public static final String CONTACT_ID = "contact_id";
        public static final String UNREAD_NUM = "unread_num";
        
        public static final String CONTACT_NAME = "contact_name";
        public static final String CONTACT_SIGN = "contact_sign";
        public static final String CONTACT_PHOTO = "contact_photo";
        public static final String CONTACT_GENDER = "contact_gender";
        public static final String CONTACT_AGE = "contact_age";
        public static final String CONTACT_MARRY = "contact_marry";
        public static final String CONTACT_CITY = "contact_city";
        public static final String CONTACT_PROVINCE = "contact_province";
        public static final String CONTACT_TYPE = "contact_type";
        
        public static final String TIME_LEN = "time_len";        // 语音长度 
        public static final String TOTAL_SIZE = "total_size";    // 语音文件大小
        public static final String MESSAGE = "message";
        public static final String DRAFT = "draft";
        public static final String CREATE_AT = "create_at";
        public static final String LAST_UPDATE_AT = "last_update_at";
        /**
         * SERVER_URL2 is a separate column; nothing here ties the two URLs together.
         */
        public static final String SERVER_URL = "server_url";    // 语音存放路径
        public static final String SERVER_URL2 = "server_url2";
        /**
         * Column is_read.
         */
        public static final String IS_READ = "is_read";                // 可听模式下是否已经收听
}
