package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * Hot anonymous feed list; its columns all come from BaseFeedList, and only the table and URI
 * differ.
 */
public final class FlashContent$AnonFeedListHot implements FlashContent$BaseFeedList {

    public static final String TABLE_NAME = "anon_hot_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
}
