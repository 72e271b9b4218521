/*
 * Holds fixed codes for notification and message types: string constants for incoming message
 * types, two integer codes, and an enum whose constants each carry a string code read back through
 * getTypeValue.
 */
package com.lenovo.vcs.weaverth.util;

public class SendNotificationType {
    private static final String TAG = "SendNotification";
    public static final String MESSAGE_TYPE_NEW_FRIEND = "0";

    public static final String MESSAGE_TYPE_CONTACT_STATUS = "200";
    public static final String MESSAGE_TYPE_LIMIT_FRIEND = "104";
    public static final String MESSAGE_TYPE_NEW_USER = "103";
    public static final String MESSAGE_TYPE_MISSED_CALL = "101";
    public static final String MESSAGE_TYPE_PROMOTION_MESSAGE = "300";
    public static final String MESSAGE_TYPE_DATE_NOTIFICATION = "600";
    public static final String MESSAGE_TYPE_ADD_DATE = "420";
    public static final String MESSAGE_TYPE_EDIT_DATE = "421";
    public static final String MESSAGE_TYPE_TEXT_AUDIO = "700";
    public static final String MESSAGE_TYPE_PUBLISH_NEW_FEED = "900";
    public static final String MESSAGE_TYPE_CLEAR_UNREAD = "500";
    public static final String MESSAGE_TYPE_SNAPSHOT = "412";
    public static final String MESSAGE_TYPE_LPS_PUSH_COUNT = "503";

    /**
     * These two codes are ints, unlike the string type codes above, so they cannot be compared
     * directly with those strings.
     */
    public static final int SEND_VERSION_INFO = 2001;
    public static final int SEND_MISS_CALL = 1001;

    public static final String MISS_CALL_NOTICE = "misscall";

    /**
     * Each constant stores its code string once, at construction; callers compare or send the
     * result of getTypeValue rather than the constant's name.
     */
    public static enum NOTICE_TYPE {

        DEL_CONTACT("401"),

        ADD_CONTACT("402"),

        MODIFY_CONTACT("403"),

        CANCEL_COMMON_CONTACT("404"),

        ADD_COMMON_CONTACT("405"),

        ADD_HISTORY("406"),

        DEL_HISTORY("407"),

        MODIFY_ACCOUNT("408"),

        MODIFY_HISTORY("409"),

        /**
         * Shares the value "700" with MESSAGE_TYPE_TEXT_AUDIO, as PUBLISH_FEED shares "900" with
         * MESSAGE_TYPE_PUBLISH_NEW_FEED, so a code alone cannot tell these pairs apart.
         */
        TEXT_AUDIO("700"),

        CLEAR_UNREAD_MSG("501"),

        MARK_VOICE_READ("502"),

        PUBLISH_FEED("900"),

        GREET_TEXT("801"),

        GREET_VIDEO("800"),

        PUBLISH_LEAVEMSG("901"),

        ADD_REPLY("902"),

        MSG_GET("106"),

        ADD_COMMENT("1100");

        private String typeValue;

        NOTICE_TYPE(String typeValue) {

            this.typeValue = typeValue;
        }

        public String getTypeValue() {
            return typeValue;
        }
    }
}
