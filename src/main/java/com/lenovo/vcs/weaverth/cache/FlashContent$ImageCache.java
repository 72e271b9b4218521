package com.lenovo.vcs.weaverth.cache;

import android.net.Uri;

/**
 * ImageCache
 */
public class FlashContent$ImageCache {

    /**
     * Maps an image URL to its copy on the SD card. It stores a hash, a cache state, the update
     * time and the HTTP ETag.
     */
    public static final String TABLE_NAME = "imagecache";
    public static final Uri CONTENT_URI = Uri.parse(FlashContent.URI_STR + "/" + TABLE_NAME);

    public static final String IMAGE_URL = "image_url";
    public static final String IMAGE_HASH = "image_hash";
    public static final String IMAGE_SDURL = "image_sd_url";
    public static final String IMAGE_CACHE_STATE = "image_cache_state";
    public static final String IMAGE_UPDATE_AT = "image_update_at";
    /**
     * The ETag is stored so the image can be checked against the server with a conditional
     * request.
     */
    public static final String IMAGE_ETAG = "image_etag";
}
