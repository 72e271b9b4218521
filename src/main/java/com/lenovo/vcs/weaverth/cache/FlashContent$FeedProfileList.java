package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * FeedProfileList
 */
public class FlashContent$FeedProfileList implements FlashContent$BaseFeedList {

    /**
     * Profile feed list, with only the shared feed columns.
     */
    public static final String TABLE_NAME = "feed_profile_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
}
