package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * FeedComment
 */
public class FlashContent$FeedComment {

    /**
     * Comment rows are linked to a feed through feed_id and objid. Each comment has a floor, and a
     * reply can point back to another floor through to_floor.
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
    public static final String COMMENT_CATEGORY = "feed_category";
    public static final String COMMENT_OBJID = "objid";
    public static final String COMMENT_ACCOUNT_ID = "account_id";
    public static final String COMMENT_FLOOR = "floor";
    public static final String COMMENT_USER_IMGURL = "user_img_url";
    public static final String COMMENT_ID = "id";
    /**
     * The alias columns reuse the BaseFeedList names. The to_ versions carry the alias of the user
     * being replied to.
     */
    public static final String ACCOUNT_SHOWN = "account_shown";
    public static final String BALIAS = "bAlias";
    public static final String ALIAS_NAME = "alias_Name";
    public static final String TO_BALIAS = "to_bAlias";
    public static final String TO_ALIAS_NAME = "to_alias_Name";
    public static final String FEED_TYPE = "feed_type";
}
