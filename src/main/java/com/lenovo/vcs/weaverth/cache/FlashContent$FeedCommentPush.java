package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * FeedCommentPush
 */
public class FlashContent$FeedCommentPush {

    /**
     * Pushed comments are held in their own table. This adds to FeedComment's columns a read flag,
     * the image URL of the content, and a copy of the feed's type, content and delete type.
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
    /**
     * The read flag lets pushed comments be counted or shown as unread. This flag does not exist
     * in the feed_comment table.
     */
    public static final String COMMENT_IS_READ = "is_read";
    public static final String FEED_DEL_TYPE = "feed_del_type";
    public static final String FEED_TYPE = "feed_type";
    public static final String FEED_CONTENT = "feed_content";
    public static final String BALIAS = "bAlias";
    public static final String ALIAS_NAME = "alias_Name";
}
