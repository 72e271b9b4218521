package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * FeedPraiseUser
 */
public class FlashContent$FeedPraiseUser {

    /**
     * Users who praised a feed object, keyed by objid and userid, with a cached name and portrait.
     */
    public static final String TABLE_NAME = "feed_praise_user";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String PRAISE_OBJID = "objid";
    public static final String PRAISE_USERID = "userid";
    public static final String PRAISE_NAME = "praise_name";
    public static final String PRAISE_PORTRAIT = "praise_portrait";
}
