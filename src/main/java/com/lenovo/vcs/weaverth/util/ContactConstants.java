/*
 * Holds shared constants for the app: string keys for cache-update broadcasts and intent extras,
 * integer request codes from 800 to 816, and small integer codes for feed types, feed origins and
 * photo-wall tabs. It has no methods and no state beyond these static fields; other code refers to
 * them so that the sender and the receiver of an intent or result use the same value. Most fields
 * are static final with constant initializers, so their values are compiled into the classes that
 * read them.
 */
package com.lenovo.vcs.weaverth.util;

public class ContactConstants {

    /**
     * Broadcast and key strings match only by exact text, so each must keep its prefix as written,
     * including CACHEUPDATE_SINGLEITEM, whose prefix differs from the others.
     */
    public static final String CATEGORY_CACHEUPDATE_CONTACT = "com.lenovo.vctl.phone.cache.category.contact";
    public static final String CACHEUPDATE_FLUSHALL = "com.lenovo.vctl.phone.cache.update.flushall";
    public static final String CACHEUPDATE_LOADING_COMPLETED = "com.lenovo.vctl.phone.cache.loading.completed";
    public static final String CACHEUPDATE_SINGLEITEM = "com.lenovo.vcs.weaverth.phone.cache.update.singleitem";
    public static final String CACHEUPDATE_SINGLEITEM_ADD = "com.lenovo.vctl.phone.cache.add.singleitem";
    public static final String CACHEUPDATE_SINGLEITEM_DELETE = "com.lenovo.vctl.phone.cache.delete.singleitem";
    public static final String KEY_SINGLEITEM = "com.lenovo.vctl.phone.cache.key.singleitem";
    /**
     * Request codes run from 800 to 816 without gaps, so the next new code would take 817 to keep
     * every value distinct when results are matched by this number.
     */
    public static final int REQUEST_CODE_TEXT = 800;
    public static final int REQUEST_CODE_IMG = 801;
    public static final int REQUEST_CODE_VIDEO = 802;
    public static final int REQUEST_CODE_PUBLISH_VIDEO = 803;
    public static final int REQUEST_CODE_DELETE_PIC = 804;
    public static final int REQUEST_CODE_DELETE_VIDEO = 805;
    public static final int REQUEST_CODE_TO_FEED_DETAIL = 806;
	public static final int REQUEST_CODE_GET_LOACTION = 807;
	public static final int REQUEST_PUBLISH_FEED = 808;
	public static final int REQUEST_PUBLISH_PIC_FEED = 809; 
	public static final int REQUEST_TAKE_PHOTO = 810;
	public static final int REQUEST_TAKE_VIDEO = 811;
	public static final int REQUEST_PUBLISH_VIDEO_FEED = 812;
	public static final int REQUEST_PUBLISH_TEXT_FEED = 813;
	public static final int ACTION_SHARE_PHOTE = 814;
	public static final int ACTION_SHARE_VIDEO = 815;
	public static final int REQUEST_CODE_FROM_GALLERY = 816;


	/**
	 * Keys for intent extras; the code that puts a value and the code that reads it must use the
	 * same key string.
	 */
	public static final String EXTRA_VIDEO_INFO = "video_info";
	public static final String EXTRA_DELETE_DATA = "delete_data"; 
	public static final String EXTRA_VIEO_FROM_TYPE = "video_from_share";
    public static final String EXTRA_PIC_INFO = "pic_info";
    public static final String EXTRA_SHARE_VIDEO_INFO = "share_video_info";
    public static final String EXTRA_SHARE_VIDEO_URL = "video_url";
    public static final String EXTRA_SHARE_VIDEO_THUMB = "video_thumb";
    public static final String EXTRA_SHARE_VIDEO_des = "video_des";
    public static final String EXTRA_SHARE_VIDEO_TITLE = "video_title";
	/**
	 * DELET_DATA and INCLUDE_SENSITIVE_WORD both equal 1, and NETWORK_ERROR at 900 lies outside
	 * the 800 to 816 request-code range, so what a number means depends on where it is read.
	 */
	public static final int DELET_DATA = 1;
	public static final int NETWORK_ERROR = 900;
    public static final int INCLUDE_SENSITIVE_WORD = 1;
    
    /**
     * These are plain strings that name activity classes by their full name, so renaming or moving
     * a class leaves them unchanged.
     */
    public static final String ACTION_START_PublishFeedActivity = "com.lenovo.vcs.weaverth.feed.ui.PublishFeedActivity";
    
    public static final String ACTION_START_PUBLISH_PIC_ACTIVITY="com.lenovo.vcs.weaverth.feed.ui.PublishPicFeedActivity";
    
    public static final String ACTION_CLICK_OFFICIAL = "com.lenovo.vctl.weaverth.action.click.official";
    public static final String ACTION_COMMENT_COUNT_CHANGED =
            "com.lenovo.vctl.weaverth.action.newcommentchanged";
    public static final String ACTION_HAS_NEW_FEED = "com.lenovo.vctl.weaverth.action.has.new.feed";
    public static final String EXTRA_FEED_HAS_NEW_FEED = "has_new_feed";
    public static final String EXTRA_LAST_OFFICIAL_ID = "last_offical_id";
    public static final String EXTRA_LAST_USER_ID = "last_user_id";
    
    public static final String EXTRA_FEED_TYPE = "feed_type";
    public static final String EXTRA_FEED_ID = "feed_id";
    
    public static final String EXTRA_PHOTO_WALL_FROM_TYPE="photo_wall_from_type";			//photo wall frag  从哪个frag进入的？

    /**
     * Name of a shared-preferences file, followed by the keys stored in it.
     */
    public static final String FEED_SHAREDPRERFERENCE ="feed_preference";
    public static final String KEY_FEED_HAS_NEW_FEED ="feed_has_new_feed";
    public static final String KEY_FEED_UPDATE_DATE = "feed_update_date";
    public static final String KEY_RECOMMEND_UPDATE_DATE = "recommend_update_date";
    
    /**
     * The view types (0 to 3) and the content types TEXT, VIDEO and IMG (0 to 2) reuse the same
     * numbers; for example, 0 means both a plain feed and a text feed, so the two groups must be
     * kept in separate fields.
     */
    public static final int FEED_TYPE_FEED = 0;
    public static final int FEED_TYPE_PROFILE = 1;
    public static final int FEED_TYPE_PROFILE_BLACK = 2;
    public static final int FEED_TYPE_COMMENT_FEED = 3;
    
    public static final int FEED_TYPE_TEXT = 0;
    public static final int FEED_TYPE_VIDEO = 1;
    public static final int FEED_TYPE_IMG = 2;
    
    /**
     * Origin codes start at 3 and skip 9, so none equals a content type from 0 to 2.
     */
    public static final int FEED_FROM_RECORD = 3;
    public static final int FEED_FROM_TRANSMIT = 4;
    public static final int FEED_FROM_FRIEND_FEED = 5;
    public static final int FEED_FROM_PUBLISH = 6;
    public static final int FEED_FROM_PROFILE = 7;
    public static final int FEED_FROM_TRANS_DETAIL_COMMENT = 8;
    public static final int FEED_FROM_FEED_ACTIVITY = 10;
    
    public static final String EXTRA_IS_PUBLISH_FEED = "publish_feed";
    public static final String EXTRA_PUBLISH_FROM = "from_publish";
    
    public static final String ACTION_SHOW_FRIENDS = "com.lenovo.vctl.weaverth.action.show.friends";
    public static final String EXTRA_FROM_NOTI_CENTER = "from_noti_center";

    public static final String EXTRA_FRIEND_ID="friend_id";
    public static final String EXTRA_USER_ID="user_id";
    public static final String SELF_STATUS_CHANGE_ACTION="com.lenovo.vcs.weaverth.contacts.photowall_Self_status_change_action";

    /**
     * The hex literals 0x07, 0x08 and 0x09 are 7, 8 and 9.
     */
    public static final int PHOTO_WALL_FROM_COMMON = 0x07;
    
    public static final int PHOTO_WALL_TAB_ALL_LIST = 0x08;
    public static final int PHOTO_WALL_TAB_LOCAL_LIST = 0x09;
    
    
    public static final String START_NAVIGATION_ACTION="com.lenovo.vcs.weaverth.main.StartNavigationWithTab";
    
    /**
     * Unlike the other fields, these device model strings are not final, so they are not
     * compile-time constants and any code can reassign them at run time.
     */
    public static String DEVICE_I9100="GT-I9100";
    public static String DEVICE_S7572= "GT-S7572";
    
	public static final String EXTRA_OLD_ALIAS = "old_alias";
	public static final String EXTRA_NEW_ALIAS = "new_alias";

}
