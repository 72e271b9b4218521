package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns supplies _ID; there is no notify URI and no registration.
 */
public class CacheCoreContent$HistoryRecord implements BaseColumns{
        public static final String TABLE_NAME = "history_record";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String CONTACT_PHONE="contact_phone";
        public static final String CONTACT_PIC="contact_pic";
        public static final String CONTACT_AREA="contact_area";
        public static final String CONTACT_ALIAS="contact_alias";
        public static final String CONTACT_NAME="contact_name";
        public static final String CONTACT_GENDER="contact_gender";
        /**
         * The draft is stored per row, next to the last message fields.
         */
        public static final String DRAFT_CONTENT="draft_content";
        public static final String MASTER_ID="master_id";
        public static final String CONTACT_ID="contact_id";
        public static final String MSG_TIME="msg_time";
        public static final String MSG_TYPE="msg_type";
        public static final String MSG_CONTENT="msg_content";
        public static final String MSG_UNREAD="msg_unread";
}
