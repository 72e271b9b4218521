package com.lenovo.vcs.weaverth.cache;

/**
 * Columns shared by the feed list tables
 */
public interface FlashContent$BaseFeedList {
    /**
     * Each constant is a column name that must exist in every table whose class implements this
     * interface. Renaming a value here changes all of those tables at once.
     */
    public static final String FEED_ID = "feed_id";
    public static final String ACCOUNT_ID = "account_id";
    public static final String FEED_SIGN = "feed_sign";
    public static final String USER_ID = "user_id";
    public static final String PORTRAIT_URL = "portrait_url";
    /**
     * The values "alias_Name" and "bAlias" are mixed case and must be used exactly as written.
     * FeedComment uses the same names.
     */
    public static final String ALIAS_NAME = "alias_Name";
    public static final String BALIAS = "bAlias";
    public static final String REAL_NAME = "real_name";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String MAP_DESC = "map_desc";
    public static final String CREATE_TIME = "create_time";
    public static final String CONTENT = "content";
    public static final String GENDER = "gender";
    public static final String PIC_URL = "pic_url";
    /**
     * These video columns describe the local download state: whether it is downloaded, the local
     * path, the size and the first-frame image.
     */
    public static final String VIDEO_IS_DOWNLOADED = "video_is_downloaded";
    public static final String VIDEO_LOCAL_PATH = "video_local_path";
    public static final String VIDEO_SIZE = "video_size";
    public static final String FIRST_FRAME_LOCAL_URL = "first_frame_local_url";
    public static final String LINK_URL = "link_url";
    public static final String ZOOM_LEVEL = "zoom_level";
    public static final String FEED_EDIT_ID = "edit_id";
    public static final String TYPE = "type";
    public static final String CATEGORY = "category";
    public static final String FEED_OBJECT_ID = "object_id";
    public static final String VIDEO_TIME_LENGTH = "video_time_length";
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_RATIO = "video_ratio";
    /**
     * The stored column name is "fee_age", which differs from the constant's name. Queries go
     * through the constant.
     */
    public static final String FEED_AGE = "fee_age";
    public static final String TIME_STAMP = "time_stamp";
    public static final String MOBILE_NUM = "mobile_num";
    public static final String TID = "tid";
    public static final String IS_SUCCESS = "is_success";
    public static final String DEL_TYPE = "del_type";
    public static final String SEND_BY_ME = "send_by_me"; //是否自己是发送方
    public static final String SPEC = "anon_feed_spec";

}
