package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * Anonymous feed table. It has the shared feed columns plus bulletin columns, so a row can also
 * carry a bulletin entry.
 */
public class FlashContent$AnonymousFeedList implements FlashContent$BaseFeedList {

    public static final String BULL_TITLE = "bulletin_title";
    public static final String BULL_NEEDLOGIN = "bulletin_needlogin";
    public static final String BULL_TYPE = "bulletin_type";
    public static final String BULL_PIC = "bulletin_pic";
    public static final String BULL_PAGE_URL = "bulletin_page_url";
    public static final String BULL_CONTENT = "bulletin_content";
    public static final String BULL_BUTTON = "bulletin_button";
    /**
     * The extra map is stored as a JSON string in a single column.
     */
    public static final String BULL_EXTRAJSON = "bulletin_extramap_json";
    public static final String BULL_COUNTRY_CODE = "bulletin_country_code";

    public static final String TABLE_NAME = "anonymous_feed_list";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);
}
