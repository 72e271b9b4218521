package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * Anonymous profile feed list, with only the shared feed columns.
 */
public class FlashContent$AnonymousProfileFeedList implements FlashContent$BaseFeedList {

    public static final String TABLE_NAME = "anonymous_profile_feed_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
}
