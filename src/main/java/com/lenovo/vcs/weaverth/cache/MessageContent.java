/*
 * Defines the content URI and the table and column name strings for the message cache, which the
 * database helper in this package uses to build its CREATE TABLE and DROP TABLE statements. Each
 * nested class covers one table: TABLE_NAME is the SQL table name, the other String fields are
 * column names, and CONTENT_URI appends the table name to the shared base URI. Because the helper
 * builds its SQL from these values, changing one renames a table or column. Existing databases
 * only pick that up once the helper's schema version changes and it drops and recreates every
 * table.
 */
package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

public class MessageContent {
    public static final String AUTHORITY = "com.lenovo.vctl.weaverth.content.cache.message";

    /**
     * Base of every CONTENT_URI below. For example, LastHttpRecord's URI is this string followed
     * by /last_http_record.
     */
    public static final String URI_STR = "content://" + AUTHORITY;

    /**
     * Parsed once when the class loads, and it names the whole authority rather than any single
     * table.
     */
    public static final Uri HOME_URI = Uri.parse(URI_STR);

    public static final String NOTIFY_URI = "_notify";

    /**
     * Columns of last_http_record. The helper makes id a VARCHAR(16) primary key, so rows are
     * keyed by a string the caller supplies, not by a generated number.
     */
    public static class LastHttpRecord {

        public static final String TABLE_NAME = "last_http_record";

        public static final String ID = "id";

        public static final String USER_USERID = "user_id";

        public static final String CONTACT_USERID = "contact_id";

        public static final String SERVER_ID = "server_id";

        public static final String CREATE_TIME = "createTime";

        public static final Uri CONTENT_URI = Uri
                        .parse(URI_STR + "/" + TABLE_NAME);
    }

    /**
     * Columns of msg_draft. The helper declares (owner_id, contact_id) unique with ON CONFLICT
     * REPLACE, so saving a draft for a pair that already has one deletes the old row first,
     * leaving at most one draft per owner and contact.
     */
    public static class MessageDraft {
        public static final String TABLE_NAME = "msg_draft";

        public static final String ID = "id";

        public static final String OWNER_USERID = "owner_id";

        public static final String CONTACT_USERID = "contact_id";

        public static final String CONTENT = "content";

        public static final Uri CONTENT_URI = Uri
                        .parse(URI_STR + "/" + TABLE_NAME);
    }

    /**
     * The helper creates id as INTEGER PRIMARY KEY and max and min as plain INTEGER columns;
     * nothing in the schema ties max to min.
     */
    public static class PKY {
        public static final String TABLE_NAME = "pky_table";

        public static final String ID = "id";

        public static final String MAX_PKY = "max";

        public static final String MIN_PKY = "min";

        public static final Uri CONTENT_URI = Uri
                        .parse(URI_STR + "/" + TABLE_NAME);
    }

    /**
     * Columns of msg. pky is its INTEGER PRIMARY KEY, so SQLite fills it from the rowid when an
     * insert omits it. server_id is NOT NULL UNIQUE and is the column that rejects a second insert
     * of the same message, while id carries no constraint at all.
     */
    public static class Message {
        public static final String TABLE_NAME = "msg";

        public static final String PKY = "pky";

        public static final String ID = "id";

        public static final String SERVER_ID = "server_id";

        public static final String MSG_FROM = "msg_from";

        public static final String IS_FROM_HTTP = "is_from_http";

        public static final String MSG_TO = "msg_to";

        public static final String OWNER_USERID = "owner_id";

        public static final String CONTACT_USERID = "contact_id";

        public static final String MSG_TIME = "time";
        
        public static final String STR_MSG_DATE = "str_date";

        public static final String MSG_TYPE = "type";
        
        public static final String MSG_IS_READ = "is_read";

        public static final String MSG_CONTENT = "content";

        public static final String MSG_EMOJ_TITLE = "emoj_title";

        public static final String IS_RECV_MSG = "is_recv";

        public static final String TEXT_MSG_STATUS = "text_msg_status";

        // media msg start
        public static final String MSG_LOCAL_URL = "local_url";

        public static final String MSG_SERVER_URL = "server_url";

        public static final String MSG_LENGTH = "length";

        public static final String AUDIO_MSG_STATUS = "audio_msg_status";

        public static final String AUDIO_MSG_IS_PLAY = "is_play";
        
        public static final String MEDIA_MSG_STATUS = "media_msg_status";
        
        public static final String IMAGE_SERVER_URL = "image_server_url";
        
        public static final String IMAGE_LOCAL_URL = "image_local_url";
        
        public static final String FILE_RATE = "file_rate";
        
        public static final String FILE_SIZE = "file_size";
        
        public static final String MESSAGE_TITTLE = "message_title";
        
        public static final String MESSAGE_SOURCE = "message_source";
        
        public static final String MEDIA_RATION = "media_ration";
        
        // media msg end

        public static final Uri CONTENT_URI = Uri
                        .parse(URI_STR + "/" + TABLE_NAME);
    }

    /**
     * Columns of msg_local, with uuid as the NOT NULL UNIQUE key and id auto-incremented.
     * IMAGE_LOCAL_URL here holds "image_loacl_url", which is not the string Message uses. Code
     * moving values between msg_local and msg must therefore use each class's own constant rather
     * than one shared name.
     */
    public static class MessageLocal {
        public static final String TABLE_NAME = "msg_local";

        public static final String ID = "id";

        public static final String UUID = "uuid";

        public static final String OWNER_USERID = "owner_id";

        public static final String CONTACT_USERID = "contact_id";

        public static final String MSG_TIME = "time";

        public static final String LOCAL_MSG_TIME = "local_time";
        
        public static final String STR_MSG_DATE = "str_date";

        public static final String MSG_TYPE = "type";

        public static final String MSG_CONTENT = "content";

        public static final String MSG_EMOJ_TITLE = "emoj_title";
        // media msg start
        public static final String MSG_LOCAL_URL = "local_url";

        public static final String MSG_LENGTH = "length";
        
        public static final String IMAGE_LOCAL_URL = "image_loacl_url";
        
        public static final String IMAGE_SERVER_URL = "image_server_url";
        
        public static final String FILE_RATE = "file_rate";
        
        public static final String FILE_SIZE = "file_size";
        
        public static final String MESSAGE_SOURCE = "message_source";
        
        public static final String MEDIA_RATION = "media_ration";
        // media msg end

        public static final Uri CONTENT_URI = Uri
                        .parse(URI_STR + "/" + TABLE_NAME);
    }
    
    /**
     * The column strings match MessageLocal one for one, including image_loacl_url, so one set of
     * names reads both msg_failed and msg_local.
     */
    public static class MessageFailed {
        public static final String TABLE_NAME = "msg_failed";

        public static final String ID = "id";

        public static final String UUID = "uuid";

        public static final String OWNER_USERID = "owner_id";

        public static final String CONTACT_USERID = "contact_id";

        public static final String MSG_TIME = "time";

        public static final String LOCAL_MSG_TIME = "local_time";
        
        public static final String STR_MSG_DATE = "str_date";

        public static final String MSG_TYPE = "type";

        public static final String MSG_CONTENT = "content";

        public static final String MSG_EMOJ_TITLE = "emoj_title";
        // media msg start
        public static final String MSG_LOCAL_URL = "local_url";

        public static final String MSG_LENGTH = "length";
        
        public static final String IMAGE_LOCAL_URL = "image_loacl_url";
        
        public static final String IMAGE_SERVER_URL = "image_server_url";
        
        public static final String FILE_RATE = "file_rate";
        
        public static final String FILE_SIZE = "file_size";
        
        public static final String MESSAGE_SOURCE = "message_source";
        
        public static final String MEDIA_RATION = "media_ration";
        // media msg end

        public static final Uri CONTENT_URI = Uri
                        .parse(URI_STR + "/" + TABLE_NAME);
    }
        
    /**
     * ID maps to the column uu_id and CALLID_ID to server_id, so these field names differ from the
     * stored names. The helper makes uu_id a VARCHAR(50) primary key and every other column except
     * ration NOT NULL, so an insert missing any of them fails.
     */
    public static class Wonderful {
        public static final String TABLE_NAME = "wonderful";
        
        public static final String ID = "uu_id";
        
        public static final String USER_ID = "user_id";
        
        public static final String ACTOR_ID = "actor";
        
        public static final String CALLID_ID = "server_id";
        
        public static final String FILE_LOCAL_URL = "file_local_url";
        
        public static final String IMAGE_LOCAL_URL = "image_local_url";
        
        public static final String RATION = "ration";
        
        public static final Uri CONTENT_URI = Uri
                        .parse(URI_STR + "/" + TABLE_NAME);
    }
       
    /**
     * ID maps to server_id. The helper gives this table no primary key or unique constraint, so
     * repeated inserts for one server_id add rows instead of replacing the earlier one.
     */
    public static class FileProgress {
        public static final String TABLE_NAME = "file_progress";
        
        public static final String ID = "server_id";
        
        public static final String FILE_SIZE = "file_size";
        
        public static final String BLOCK_NUMBER = "block_number";
        
        public static final String COMPLETE_BLOCK = "complete_block";
        
        public static final Uri CONTENT_URI = Uri
                        .parse(URI_STR + "/" + TABLE_NAME);
    }
            
    
}
