package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * Random anonymous feed list; its columns all come from BaseFeedList, and only the table and URI
 * differ.
 */
public final class FlashContent$AnonFeedListRandom implements FlashContent$BaseFeedList {

    public static final String TABLE_NAME = "anon_random_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
}
