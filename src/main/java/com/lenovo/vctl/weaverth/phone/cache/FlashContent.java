/*
 * Declares the content authority, URIs and column names for the cache provider's tables, as shared
 * string constants. Each nested class names one table through its TABLE_NAME. Its CONTENT_URI is
 * URI_STR, a slash, and that table name. The other constants are the column keys that callers use
 * in ContentValues and projections. No behaviour lives here: any change to a table or column
 * string has to match the database schema that stores it.
 */
package com.lenovo.vctl.weaverth.phone.cache;

import android.net.Uri;

/**
 * 首页相关的url, authority 和 table
 */
public class FlashContent {

    public static final String AUTHORITY = "com.lenovo.vctl.weaverth.content.cache";

    public static final String URI_STR = "content://" + AUTHORITY;

    /**
     * HOME_URI is the bare authority and names no table.
     */
    public static final Uri HOME_URI = Uri.parse(URI_STR);

    
    /**
     * Image cache rows: each one links a remote image URL to its copy on the SD card. It also
     * holds a cache state, an update time, an ETag and a hash.
     */
    public static class ImageCache {
        
        public static final String TABLE_NAME = "imagecache";

        /**
         * Resolves to URI_STR plus "/imagecache".
         */
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/" + TABLE_NAME);

        public static final String IMAGE_URL = "image_url";
        public static final String IMAGE_SDURL = "image_sd_url";
        public static final String IMAGE_CACHE_STATE = "image_cache_state";
        public static final String IMAGE_UPDATE_AT = "image_update_at";
        public static final String IMAGE_ETAG = "image_etag";
        public static final String IMAGE_HASH = "image_hash";
    }
    
    /**
     * Feed items: sender, text, picture, link and video fields, together with a success flag and
     * download state.
     */
    public static class FeedList {
        
        public static final String TABLE_NAME = "feed_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/"
                + TABLE_NAME);

        public static final String USER_ID = "user_id";
        public static final String FEED_ID = "feed_id";
        public static final String SEND_BY_ME = "send_by_me";
        public static final String REAL_NAME = "real_name";
        public static final String GENDER = "gender";
        /**
         * The column string stored for this constant is "fee_age", so raw SQL has to use that
         * spelling.
         */
        public static final String FEED_AGE = "fee_age";
        public static final String PORTRAIT_URL = "portrait_url";
        public static final String CONTENT = "content";
        public static final String PIC_URL = "pic_url";
        public static final String LINK_URL = "link_url";
        public static final String CREATE_TIME = "create_time";
        public static final String FEED_SIGN = "feed_sign";
        public static final String IS_SUCCESS = "is_success";
        public static final String MOBILE_NUM = "mobile_num";
        public static final String TID = "tid";
        public static final String TYPE = "type";
        public static final String VIDEO_URL = "video_url";
        public static final String VIDEO_LOCAL_PATH = "video_local_path";
        public static final String VIDEO_SIZE = "video_size";
        public static final String VIDEO_IS_DOWNLOADED = "video_is_downloaded";
    }
    
    /**
     * The contact table is stored under the name vctl_new_user. It holds display names with
     * spelling and pinyin keys, a group, remarks, a relation, and a count of shared friends.
     */
    public static class NewContact {

        public static final String TABLE_NAME = "vctl_new_user";
        public static final Uri CONTENT_URI = Uri
                .parse(URI_STR + "/" + TABLE_NAME);

        /**
         * The contact's own number uses the column contact_no. ACCOUNT_MOBILE_NUM uses mobile_no,
         * so the two numbers are kept in separate columns.
         */
        public static final String MOBILE_NUM = "contact_no";
        public static final String DISPLAY_NAME = "display_name";
        public static final String DISPLAY_NAME_SPELL = "display_name_first_spell";
        public static final String DISPLAY_NAME_FIRST_PINYIN = "display_name_first_pinyin";
        public static final String PIC_URL = "pic_url";
        public static final String GROUP = "group_category";
        public static final String REMARK_NAME = "remark_name";
        public static final String REMARK_PINYIN = "remark_pinyin";
        public static final String UPDATEAT = "updateAt";
        public static final String ACCOUNT_MOBILE_NUM = "mobile_no";
        public static final String RELATION = "relation";
        public static final String IS_DELETED_USER = "is_deleted_user";
        public static final String SAME_FRIEND_COUNT = "same_friend_count";
    }
    
    /**
     * Sound and appearance settings: ringtone and vibrate choices for calls and for notices,
     * update limit and version fields, and switches for pictures, smileys and background.
     */
    public static class SoundParams {
    	
    	public static final String TABLE_NAME = "sound_params";
    	public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/" + TABLE_NAME);
    	
    	public static final String CALL_RINGTONE = "ringtone";
    	public static final String CALL_VIBRATE = "vibrate";
    	public static final String NOTICE_RINGTONE = "notice_ringtone";
    	public static final String NOTICE_VIBRATE = "notice_vibrate";
    	public static final String UPDATE_LIMIT = "update_limit";
    	public static final String CURRENT_VERSION = "current_version";
    	public static final String SWITCH_PIC = "switch_pic";
    	public static final String APP_BACKGROUND = "app_background";
    	public static final String SWITCH_SMILE = "switch_smile";
    	
    }

    /**
     * Maps a mobile number to the picture URL it used before.
     */
    public static class PicUrlCache {
        
        public static final String TABLE_NAME = "pic_url_cache";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/"
                + TABLE_NAME);

        public static final String MOBILE_NO = "mobile_no";
        public static final String OLD_URL = "old_url";
    }
    
    /**
     * Login record rows: password, passport, the last phone, the software version, and two flags
     * for notices and profile setup.
     */
    public static class LoginRecordInfo {
        
        public static final String TABLE_NAME = "login_record";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR + "/"
                + TABLE_NAME);

        public static final String PASSWORD = "password";
        public static final String PASSPORT = "passport";
        public static final String LASTPHONE = "lastphone";
        public static final String SOFTWARE_VERSION = "software_version";
        /**
         * The constant name differs from its column string "lowprofilephone"; code that reads the
         * column by name needs that string.
         */
        public static final String CRAPPHONENOTICE = "lowprofilephone";
        public static final String HASSETINFO = "hassetinfo";
    }
}
