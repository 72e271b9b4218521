package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;

/**
 * Holds only GiftInfoList columns, not the message columns.
 */
public class CacheCoreContent$GiftReplyList extends CacheCoreContent$GiftInfoList{
    	public static final String TABLE_NAME = "gift_reply_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
        	// Runs once, at class initialization; reading only the String constants does not
        	// trigger it.
        	KeyMappingUtil.getInstance().registerClass(CacheCoreContent$GiftReplyList.class);
        }
}
