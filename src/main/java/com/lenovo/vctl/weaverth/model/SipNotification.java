/*
 * Holds one SIP notification: the raw content goes to the superclass, and this class adds typed
 * fields that describe it, such as a call state, a missed-call number, a promotion message, feed
 * info, a ring value and a contact status. The string constants and the NOTICE_TYPE enum both give
 * codes that identify notification types. NOTICE_TYPE pairs each constant with its code string.
 * Fields start null, except ring, which starts at 1. They are filled through setters after
 * construction, and no setter checks its input.
 */
package com.lenovo.vctl.weaverth.model;

public class SipNotification extends SipNotificationBasic {

    /**
     * Type codes as strings. Some match NOTICE_TYPE codes: TYPE_MISSED_CALL and MISSED_CALL both
     * carry "101", and TYPE_NEW_USER and NEW_USER both carry "103".
     */
    public static final String TYPE_CONTACT_STATUS = "200";
    public static final String TYPE_LIMIT_FRIEND = "1";
    public static final String TYPE_MISSED_CALL = "101";//sip notification of missed call.
    public static final String TYPE_NEW_FRIEND = "0";
    public static final String TYPE_NEW_USER = "103";
    public static final String TYPE_PROMOTION_MESSAGE = "300";


    private NOTICE_CALL_STATUS callStatus;

    private String missingCallNum;//for MissedCallNum
    private PromotionMessage promotionMessage;
    private PublishFeedInfo publishFeedInfo;
    /**
     * Starts at 1, so a notification whose ring is never set reports 1 rather than 0.
     */
    private int ring = 1;

    private NOTICE_STATUS status;

    /**
     * The content string is handed to the superclass. Every field declared here stays at its
     * default until a setter is called.
     */
    public SipNotification(String content) {
        super(content);
    }

    public NOTICE_CALL_STATUS getCallStatus() {
        return callStatus;
    }

    public String getMissingCallNum() {
        return missingCallNum;
    }

    public PromotionMessage getPromotionMessage() {
        return promotionMessage;
    }

    public PublishFeedInfo getPublishFeedInfo() {
        return publishFeedInfo;
    }

    public int getRing() {
        return ring;
    }

    public NOTICE_STATUS getStatus() {
        return status;
    }

    public void setCallStatus(NOTICE_CALL_STATUS callStatus) {
        this.callStatus = callStatus;
    }

    public void setMissingCallNum(String missingCallNum) {
        this.missingCallNum = missingCallNum;
    }

    public void setPromotionMessage(PromotionMessage promotionMessage) {
        this.promotionMessage = promotionMessage;
    }

    public void setPublishFeedInfo(PublishFeedInfo publishFeedInfo) {
        this.publishFeedInfo = publishFeedInfo;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }

    public void setStatus(NOTICE_STATUS status) {
        this.status = status;
    }

    public enum NOTICE_CALL_STATUS {
        CALLING,
        ANSWER,
        ACTIVE_HANGUP,
        DISCONNECTED
    }

    public enum NOTICE_STATUS {
        ADDED, DETAIl_GET, CONTACT_ADDED,
        CONTACT_ADDED_FAIL_MAX_NUM
    }

    /**
     * Each constant carries its code string, and the codes are unique across the enum. Comparing
     * an incoming code with getTypeValue of each constant therefore finds at most one match.
     */
    public enum NOTICE_TYPE {
        NEW_FRIEND("0"),
        COMMON_MSG("100"),
        LIMIT_FRIEND("104"),
        NEW_USER("103"),
        SNAP_SHOW("412"),
        MISSED_CALL("101"),
        DEL_CONTACT("401"),
        ADD_CONTACT("402"),
        MODIFY_CONTACT("403"),
        CANCEL_COMMON_CONTACT("404"),
        ADD_COMMON_CONTACT("405"),
        ADD_HISTORY("406"),
        DEL_HISTORY("407"),
        MODIFY_ACCOUNT("408"),
        MODIFY_HISTORY("409"),
        UPDATE_HISTORY("419"),
        DELETE_CHATINFO("430"),
        OFFLINE_MESSAGE("504"),
        
        TEXT_AUDIO("700"),
        BOTTLE_CHAT("703"),
        
        CLEAR_UNREAD_MSG("501"),
        MARK_VOICE_READ("502"),

        PUBLISH_FEED("900"),
        GREET_TEXT("801"),
        GREET_VIDEO("800"),
        PUBLISH_LEAVEMSG("901"),
        ADD_REPLY("902"),
        
        MSG_GET("106"),
        
        GROUP_MEMBER_CHANGE_MASK("622"),
        
        ADD_COMMENT("1100");

        private String typeValue;

        NOTICE_TYPE(String type) {
            typeValue = type;
        }

        /**
         * The code is a String, so compare it with equals rather than ==. For example, MISSED_CALL
         * yields "101".
         */
        public String getTypeValue() {
            return typeValue;
        }

    }
}
