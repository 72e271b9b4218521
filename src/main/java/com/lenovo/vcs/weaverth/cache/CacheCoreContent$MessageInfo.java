package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns supplies _ID; there is no notify URI and no registration.
 */
public class CacheCoreContent$MessageInfo implements BaseColumns{
        public static final String TABLE_NAME = "message_info";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        
        public static final String MASTER_ID="master_id";
        public static final String INFO_ID="info_id";
        public static final String TYPE="type";
        
        public static final String ISACCEPT="isaccept";
        public static final String ISMSGREAD="ismsgread";
        /**
         * Column oriention, spelled as written; queries must use this spelling.
         */
        public static final String ORIENTION="oriention";
        
        public static final String CONTENT="content";
        /**
         * Generic columns spec1 to spec4; nothing here fixes what they hold.
         */
        public static final String SPEC1="spec1";
        public static final String SPEC2="spec2";
        public static final String SPEC3="spec3";
        public static final String SPEC4="spec4";
        
        public static final String FRIEND_ID="friend_id";
        public static final String FRIEND_NAME="friend_name";
        public static final String FRIEND_PHONE="friend_phone";
        public static final String FRIEND_PIC="friend_pic";
        public static final String FRIEND_NAMECODE="friend_namecode";
        public static final String FRIEND_GENDER="friend_gender";
        
        public static final String CREATEAT="createat";
        /**
         * maskName and maskPic are camel case, unlike mask_name and mask_pic in
         * local_contact_list.
         */
        public static final String MASK_NAME = "maskName";
        public static final String MASK_PIC = "maskPic";
        /**
         * Column unreadnum.
         */
        public static final String  UNREAD_NUM= "unreadnum";
}
