package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns supplies _ID; there is no notify URI and no registration.
 */
public class CacheCoreContent$GreetRecord implements BaseColumns{
        public static final String TABLE_NAME = "greet_record";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String CONTACT_PHONE="contact_phone";
        public static final String CONTACT_PIC="contact_pic";
        public static final String CONTACT_AREA="contact_area";
        public static final String CONTACT_ALIAS="contact_alias";
        public static final String CONTACT_NAME="contact_name";
        public static final String CONTACT_GENDER="contact_gender";
        public static final String IS_READ="is_read";
        /**
         * Rows are scoped by master_id as well as contact_id.
         */
        public static final String MASTER_ID="master_id";
        public static final String CONTACT_ID="contact_id";
        public static final String MSG_TIME="msg_time";
        public static final String MSG_TYPE="msg_type";
        /**
         * Column spec; nothing here gives its meaning.
         */
        public static final String SPEC="spec";
        public static final String MSG_TID="msg_tid";
        public static final String MSG_CONTENT="msg_content";
        public static final String MSG_LENGTH="msg_length";
        public static final String MSG_SIZE="msg_size";
        public static final String IMG_URL="img_url";
        public static final String FILE_URL="file_url";
        /**
         * Column is_agree.
         */
        public static final String IS_AGREE="is_agree";
}
