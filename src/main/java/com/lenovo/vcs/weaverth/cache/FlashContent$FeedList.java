package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * FeedList
 */
public class FlashContent$FeedList implements FlashContent$BaseFeedList {

    /**
     * Main feed table, with the shared feed columns plus show_id and vote_count.
     */
    public static final String TABLE_NAME = "feed_list";

    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
    public static final String SHOW_ID = "show_id";
    public static final String VOTE_COUNT = "vote_count";
}
