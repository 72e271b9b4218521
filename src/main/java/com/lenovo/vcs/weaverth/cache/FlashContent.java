/*
 * Defines the contract for a local cache content provider: one authority, and for each cached
 * table a nested class holding its table name, a content URI and its column names. Each table URI
 * is the content scheme, the authority, a slash and the table name. The feed tables share one
 * column set through the BaseFeedList interface, and the leave-message reply class reuses the
 * comment columns by extending FeedComment. Only constants are declared here, so there is no
 * mutable state and no call order to keep.
 */
package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

public class FlashContent {
    public static final String AUTHORITY = "com.lenovo.vctl.weaverth.content.cache";
    /**
     * URI_STR is a compile-time constant because it concatenates a literal with a constant, so the
     * nested classes that read FlashContent.URI_STR get it inlined and do not depend on which
     * class initialises first.
     */
    public static final String URI_STR = "content://" + AUTHORITY;
    /**
     * Root URI with no table path; each nested CONTENT_URI is parsed from URI_STR directly rather
     * than derived from this Uri.
     */
    public static final Uri HOME_URI = Uri.parse(URI_STR);

    /**
     * AlertAlarm
     */
    public static class AlertAlarm {

    /**
     * Alarm table; its URI is URI_STR plus /alert_alarm, the same shape every nested table uses.
     */
    public static final String TABLE_NAME = "alert_alarm";
    /**
     * Parsed once when AlertAlarm is first initialised and then shared; an android.net.Uri is
     * immutable, so sharing one instance is fine.
     */
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String MASTER_ID = "master_id";
    public static final String ALERT_FRIEND = "alert_friend";
    public static final String ALARM_TIME = "alarm_time";
    public static final String ALARM_TITLE = "alarm_title";
    public static final String ALARM_REMARK = "alarm_remark";
    public static final String ALARM_ID = "alarm_id";
    /**
     * Same column string, alert_id, as AlertRecordInfo.ID.
     */
    public static final String ID = "alert_id";
    }

    /**
     * AlertRecordInfo
     */
    public static class AlertRecordInfo {

    /**
     * Alert record table, a separate table from alert_alarm though both use master_id,
     * alert_friend and alert_id.
     */
    public static final String TABLE_NAME = "alert_record";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String MASTER_ID = "master_id";
    public static final String ALERT_FRIEND = "alert_friend";
    public static final String ID = "alert_id";
    public static final String TITLE = "alert_title";
    public static final String ALERT_START = "alert_start";
    public static final String ALERT_PERIOD = "alert_period";
    public static final String ALERT_EARLY = "alert_early";
    public static final String ALERT_REMARK = "alert_remark";
    /**
     * Stored under the camel case name createAt, unlike the snake case names around it, so always
     * refer to it through this constant.
     */
    public static final String CREATE_AT = "createAt";
    }

    /**
     * Implementing BaseFeedList gives this class every shared feed column as its own member, so
     * only the table name and URI are declared here.
     */
    public static final class AnonFeedListHot implements BaseFeedList {

    public static final String TABLE_NAME = "anon_hot_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
    }

    /**
     * Same shared feed columns as AnonFeedListHot, stored in its own table, anon_random_list.
     */
    public static final class AnonFeedListRandom implements BaseFeedList {

    public static final String TABLE_NAME = "anon_random_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
    }

    public static class AnonymousFeedList implements BaseFeedList {

    /**
     * These bulletin columns belong to AnonymousFeedList alone; the other BaseFeedList classes
     * implement the interface directly and do not inherit them.
     */
    public static final String BULL_TITLE = "bulletin_title";
    public static final String BULL_NEEDLOGIN = "bulletin_needlogin";
    public static final String BULL_TYPE = "bulletin_type";
    public static final String BULL_PIC = "bulletin_pic";
    public static final String BULL_PAGE_URL = "bulletin_page_url";
    public static final String BULL_CONTENT = "bulletin_content";
    public static final String BULL_BUTTON = "bulletin_button";
    public static final String BULL_EXTRAJSON = "bulletin_extramap_json";
    public static final String BULL_COUNTRY_CODE = "bulletin_country_code";

    /**
     * Table name and URI are declared after the bulletin columns here; order does not matter
     * because every field is a constant.
     */
    public static final String TABLE_NAME = "anonymous_feed_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
    }

    /**
     * Profile variant of the anonymous feed list, with only the shared BaseFeedList columns.
     */
    public static class AnonymousProfileFeedList implements BaseFeedList {

    public static final String TABLE_NAME = "anonymous_profile_feed_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
    }

    /**
     * Top variant of the anonymous feed list, with only the shared BaseFeedList columns.
     */
    public static class AnonymousTopFeedList implements BaseFeedList {

    public static final String TABLE_NAME = "anonymous_top_feed_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
    }

    /**
     * Columns shared by the feed list tables
     */
    public interface BaseFeedList {
    /**
     * Interface fields are implicitly public, static and final, so each implementing class exposes
     * these names as its own, for example FeedList.FEED_ID and AnonFeedListHot.FEED_ID are both
     * feed_id.
     */
    public static final String FEED_ID = "feed_id";
    public static final String ACCOUNT_ID = "account_id";
    public static final String FEED_SIGN = "feed_sign";
    public static final String USER_ID = "user_id";
    public static final String PORTRAIT_URL = "portrait_url";
    /**
     * alias_Name and bAlias are mixed case; FeedComment and FeedCommentPush declare the same two
     * strings separately.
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
     * The constant is named FEED_AGE but the column string is fee_age, so use the constant rather
     * than typing the name.
     */
    public static final String FEED_AGE = "fee_age";
    public static final String TIME_STAMP = "time_stamp";
    public static final String MOBILE_NUM = "mobile_num";
    public static final String TID = "tid";
    public static final String IS_SUCCESS = "is_success";
    public static final String DEL_TYPE = "del_type";
    public static final String SEND_BY_ME = "send_by_me"; //是否自己是发送方
    /**
     * Carries an anon_ prefix in its column name although every class implementing this interface,
     * anonymous or not, inherits it.
     */
    public static final String SPEC = "anon_feed_spec";

    }

    /**
     * FeedComment
     */
    public static class FeedComment {

    /**
     * Comment table; its constants are also reachable through LeaveMsgReplys, which extends this
     * class.
     */
    public static final String TABLE_NAME = "feed_comment";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String COMMENT_FEED_ID = "feed_id";
    public static final String COMMENT_TID = "tid";
    public static final String COMMENT_USERID = "userid";
    public static final String COMMENT_AUTHOR_DISPLAY_NAME = "author_displayname";
    public static final String COMMENT_CREATEAT = "createat";
    public static final String COMMENT_TYPE = "type";
    public static final String COMMENT_CONTENT = "content";
    public static final String COMMENT_TO_USERID = "to_userid";
    public static final String COMMENT_TO_USER_DISPLAY_NAME = "to_displayname";
    public static final String COMMENT_TO_FLOOR = "to_floor";
    /**
     * Constant name and column name differ here: the column is feed_category.
     */
    public static final String COMMENT_CATEGORY = "feed_category";
    public static final String COMMENT_OBJID = "objid";
    public static final String COMMENT_ACCOUNT_ID = "account_id";
    public static final String COMMENT_FLOOR = "floor";
    public static final String COMMENT_USER_IMGURL = "user_img_url";
    public static final String COMMENT_ID = "id";
    /**
     * account_shown, to_bAlias and to_alias_Name appear only in this class, not in
     * FeedCommentPush.
     */
    public static final String ACCOUNT_SHOWN = "account_shown";
    public static final String BALIAS = "bAlias";
    public static final String ALIAS_NAME = "alias_Name";
    public static final String TO_BALIAS = "to_bAlias";
    public static final String TO_ALIAS_NAME = "to_alias_Name";
    public static final String FEED_TYPE = "feed_type";
    }

    /**
     * FeedCommentPush
     */
    public static class FeedCommentPush {

    /**
     * Shares most of FeedComment's column names but declares them separately instead of
     * inheriting, so a change in one class does not reach the other.
     */
    public static final String TABLE_NAME = "feed_push_comment";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String COMMENT_FEED_ID = "feed_id";
    public static final String COMMENT_TID = "tid";
    public static final String COMMENT_USERID = "userid";
    public static final String COMMENT_AUTHOR_DISPLAY_NAME = "author_displayname";
    public static final String COMMENT_CREATEAT = "createat";
    public static final String COMMENT_TYPE = "type";
    public static final String COMMENT_CONTENT = "content";
    /**
     * content_img_url, is_read, feed_del_type and feed_content are the columns this class adds
     * beyond FeedComment's.
     */
    public static final String COMMENT_CONTENT_IMGURL = "content_img_url";
    public static final String COMMENT_TO_USERID = "to_userid";
    public static final String COMMENT_TO_USER_DISPLAY_NAME = "to_displayname";
    public static final String COMMENT_TO_FLOOR = "to_floor";
    public static final String COMMENT_CATEGORY = "feed_category";
    public static final String COMMENT_OBJID = "objid";
    public static final String COMMENT_ACCOUNT_ID = "account_id";
    public static final String COMMENT_FLOOR = "floor";
    public static final String COMMENT_USER_IMGURL = "user_img_url";
    public static final String COMMENT_ID = "id";
    public static final String COMMENT_IS_READ = "is_read";
    public static final String FEED_DEL_TYPE = "feed_del_type";
    public static final String FEED_TYPE = "feed_type";
    public static final String FEED_CONTENT = "feed_content";
    public static final String BALIAS = "bAlias";
    public static final String ALIAS_NAME = "alias_Name";
    }

    /**
     * FeedList
     */
    public static class FeedList implements BaseFeedList {

    /**
     * Main feed table; it adds show_id and vote_count to the BaseFeedList columns.
     */
    public static final String TABLE_NAME = "feed_list";

    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
    public static final String SHOW_ID = "show_id";
    /**
     * Declared only on FeedList, so the other feed list classes have no VOTE_COUNT or SHOW_ID
     * member.
     */
    public static final String VOTE_COUNT = "vote_count";
    }

    /**
     * FeedPraiseUser
     */
    public static class FeedPraiseUser {

    /**
     * Praise user table; PRAISE_OBJID uses the column name objid, the same string FeedComment uses
     * for COMMENT_OBJID.
     */
    public static final String TABLE_NAME = "feed_praise_user";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String PRAISE_OBJID = "objid";
    public static final String PRAISE_USERID = "userid";
    public static final String PRAISE_NAME = "praise_name";
    public static final String PRAISE_PORTRAIT = "praise_portrait";
    }

    /**
     * FeedProfileList
     */
    public static class FeedProfileList implements BaseFeedList {

    /**
     * Profile feed table with only the shared BaseFeedList columns.
     */
    public static final String TABLE_NAME = "feed_profile_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
    }

    /**
     * ImageCache
     */
    public static class ImageCache {

    /**
     * Image cache table.
     */
    public static final String TABLE_NAME = "imagecache";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String IMAGE_URL = "image_url";
    public static final String IMAGE_HASH = "image_hash";
    public static final String IMAGE_SDURL = "image_sd_url";
    public static final String IMAGE_CACHE_STATE = "image_cache_state";
    public static final String IMAGE_UPDATE_AT = "image_update_at";
    public static final String IMAGE_ETAG = "image_etag";
    }

    /**
     * Leavemsg List
     */
    public static class LeaveMsgList implements BaseFeedList {
    /**
     * Names its table through LEAVEMSG_TABLE_NAME and LEAVEMSG__CONTENT_URI instead of TABLE_NAME
     * and CONTENT_URI, and BaseFeedList declares neither of those, so code written against the
     * usual pair will not compile for this class.
     */
    public static final String LEAVEMSG_TABLE_NAME = "Leavemsgs";
    public static final Uri LEAVEMSG__CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/"
            + LEAVEMSG_TABLE_NAME);
    /**用户UID*/
    public static final String UID = "uid";
    }

    /**
     * Leavemsg Replys
     */
    public static class LeaveMsgReplys extends FeedComment {
    /**
     * LeaveMsgReplys.TABLE_NAME and LeaveMsgReplys.CONTENT_URI still resolve, through inheritance,
     * to FeedComment's feed_comment values; this class's own table, leaveReplys, is reached only
     * through the LEAVEMSG_ constants.
     */
    public static final String LEAVEMSG_TABLE_NAME = "leaveReplys";
    public static final Uri LEAVEMSG_CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/"
            + LEAVEMSG_TABLE_NAME);

    }

    /**
     * LocationInfo
     */
    public static class LocationInfo {

    /**
     * Location table.
     */
    public static final String TABLE_NAME = "location";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String COLUMN_LONGTITUDE = "latitude";
    public static final String COLUMN_LATITUDE = "altitude";
    public static final String COLUMN_PROVINCE = "province";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_TIME = "time";
    }

    /**
     * LoginRecordInfo
     */
    public static class LoginRecordInfo {

    /**
     * Login record table.
     */
    public static final String TABLE_NAME = "login_record";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String PASSPORT = "passport";
    public static final String PASSWORD = "password";
    public static final String LASTPHONE = "lastphone";
    public static final String HASSETINFO = "hassetinfo";
    /**
     * Constant name and column name differ here: the column is lowprofilephone.
     */
    public static final String CRAPPHONENOTICE = "lowprofilephone";
    public static final String SOFTWARE_VERSION = "software_version";
    }

    public static class NewContact {
    /**
     * Reads NewContact.TABLE_NAME before the line that declares it; this still yields the
     * vctl_new_user path because a static final String set from a literal is a compile-time
     * constant and is inlined, never read as null.
     */
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + NewContact.TABLE_NAME);
    public static final String TABLE_NAME = "vctl_new_user";
    public static final String USER_ID = "user_id";// 用户UID
    public static final String PIC_URL = "pic_url";//头像地址
    public static final String MOBILE_NUM = "contact_no";//手机格式化号码
    public static final String DISPLAY_NAME = "display_name";
    public static final String DISPLAY_NAME_SPELL = "display_name_first_spell";
    public static final String DISPLAY_NAME_FIRST_PINYIN = "display_name_first_pinyin";
    public static final String GENDER = "user_gender";// 性别
    public static final String IS_DELETED_USER = "is_deleted_user";


    public static final String ACCOUNT_MOBILE_NUM = "mobile_no";//用户当前帐号的手机号
    public static final String REMARK_NAME = "remark_name";//好友备注名称
    public static final String REMARK_PINYIN = "remark_pinyin";//字段remark_name的拼音
    public static final String RELATION = "relation";//关系
    public static final String GROUP = "group_category";//分组
    /**
     * updateAt is camel case, unlike the snake case names around it.
     */
    public static final String UPDATEAT = "updateAt";
    public static final String SAME_FRIEND_COUNT = "same_friend_count";
    }

    public static class PicUrlCache {
    /**
     * Same forward reference as in NewContact: PicUrlCache.TABLE_NAME is a compile-time constant,
     * so the URI ends in /pic_url_cache.
     */
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + PicUrlCache.TABLE_NAME);
    public static final String TABLE_NAME = "pic_url_cache";
    public static final String MOBILE_NO = "mobile_no";//手机格式化号码
    public static final String OLD_URL = "old_url";

    }

    /**
     * SoundParams
     */
    public static class SoundParams {

    /**
     * Sound and display parameters table.
     */
    public static final String TABLE_NAME = "sound_params";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String NOTICE_VIBRATE = "notice_vibrate";
    public static final String NOTICE_RINGTONE = "notice_ringtone";
    /**
     * Call settings use the bare column names vibrate and ringtone, while notice settings carry
     * the notice_ prefix.
     */
    public static final String CALL_VIBRATE = "vibrate";
    public static final String CALL_RINGTONE = "ringtone";
    public static final String CURRENT_VERSION = "current_version";
    public static final String APP_BACKGROUND = "app_background";
    public static final String UPDATE_LIMIT = "update_limit";
    /**
     * switch_smile and switch_pic are separate columns, the last two in this table's constants.
     */
    public static final String SWITCH_SMILE = "switch_smile";
    public static final String SWITCH_PIC = "switch_pic";
    }
}
