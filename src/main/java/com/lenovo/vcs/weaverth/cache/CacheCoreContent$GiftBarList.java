package com.lenovo.vcs.weaverth.cache;

import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.NOTIFY_URI;
import static com.lenovo.vcs.weaverth.cache.CacheCoreContent.URI_STR;

import android.net.Uri;

import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;

/**
 * Not derived from GiftInfoList; it has its own id, picture and page columns.
 */
public class CacheCoreContent$GiftBarList {
    	public static final String TABLE_NAME = "giftbar_list";
        public static final Uri CONTENT_URI = Uri.parse(URI_STR +"/"+ TABLE_NAME);
        public static final Uri CONTENT_URI_NOTIFY = Uri.parse(URI_STR + "/" + TABLE_NAME + NOTIFY_URI);
        static {
        	KeyMappingUtil.getInstance().registerClass(CacheCoreContent$GiftBarList.class);
        }
        /**
         * Column id, not _id.
         */
        public static final String ID="id";
        public static final String PICURL="pic_url";
        public static final String PAGEURL="page_url";
}
