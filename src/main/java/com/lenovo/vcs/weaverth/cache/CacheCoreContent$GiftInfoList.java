package com.lenovo.vcs.weaverth.cache;

/**
 * Columns only, with no table or URI; the tables that extend it supply them.
 */
public class CacheCoreContent$GiftInfoList
    {
    	public static final String GIFT_ID="gift_id";
		public static final String GIFT_TYPE="gift_type";
		public static final String GIFT_TITLE="gift_title";
		public static final String GIFT_CONTENT="gift_content";
		public static final String GIFT_PICURL="gift_picurl";
		public static final String GIFT_ICONURL="gift_iconurl";
		public static final String GIFT_MEDIAURL="gift_mediaurl";
		public static final String GIFT_CATEGORY="gift_category";
		/**
		 * Column gift_createat is all lower case, unlike msg_createAt in GiftMsgList.
		 */
		public static final String GIFT_CREATEAT="gift_createat";
		public static final String GIFT_STATUS="gift_status";
    }
