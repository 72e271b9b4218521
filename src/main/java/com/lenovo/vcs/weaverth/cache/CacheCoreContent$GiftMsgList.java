package com.lenovo.vcs.weaverth.cache;

/**
 * Adds message columns to the gift columns; GiftRecvList and GiftSendList extend it.
 */
public class CacheCoreContent$GiftMsgList extends CacheCoreContent$GiftInfoList
    {
    	public static final String MSG_ID="msg_id";
    	public static final String MSG_CONTACTNAME="msg_contactname";
    	/**
    	 * Column msg_contactID has mixed case, which queries must match.
    	 */
    	public static final String MSG_CONTACTID="msg_contactID";
    	public static final String MSG_CONTENT="msg_content";
    	public static final String MSG_TITLE="msg_title";
    	public static final String MSG_CATEGORY="msg_category";
    	public static final String MSG_CREATEAT="msg_createAt";
    	public static final String MSG_STATUS="msg_status";
    }
