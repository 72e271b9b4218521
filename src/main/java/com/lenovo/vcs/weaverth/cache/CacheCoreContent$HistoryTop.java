package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns supplies _ID; there is no notify URI and no registration.
 */
public class CacheCoreContent$HistoryTop implements BaseColumns{
        public static final String TABLE_NAME = "history_top";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String CONTACT_ID="contact_id";
        public static final String MASTER_ID="master_id";
        /**
         * The constant is TOP_TIME but the column is msg_time.
         */
        public static final String TOP_TIME="msg_time";
}
