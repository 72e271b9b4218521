/*
 * Represents one user setting: which setting it is (TYPE), an optional coded value (VALUE), a
 * status string, and the user and stranger ids it applies to. TYPE maps each setting to its key
 * string, and VALUE maps each choice to an integer. intToValue goes the other way, turning an
 * integer back into a VALUE for a given setting type.
 */
package com.lenovo.vctl.weaverth.model;

public class UserSettings {

    private TYPE type;
    private VALUE value;
    private String status;
    private String userId;
    private String contactStrangerId;

    /**
     * VALUE reuses 0 and 1 across settings, so the type picks the meaning. For example,
     * intToValue(ADDING_CONTACT, 1) gives NEED_VERIFY, and intToValue(DO_NOT_DISTURB_NIGHT, 0)
     * gives IGNORE_DO_NOT_DISTURB_NIGHT. Any other type, or any integer other than 0 and 1, yields
     * null; intToValue(NOTIFICATION, 1) is one such case.
     */
    public static VALUE intToValue(TYPE type, int intValue) {
        VALUE value = null;

        switch (intValue) {
        case 0:
            if (type == TYPE.ADDING_CONTACT) {
                value = VALUE.NO_VERIFY;
            } else if (type == TYPE.DO_NOT_DISTURB_NIGHT) {
                value = VALUE.IGNORE_DO_NOT_DISTURB_NIGHT;
            }
            break;

        case 1:
            if (type == TYPE.ADDING_CONTACT) {
                value = VALUE.NEED_VERIFY;
            } else if (type == TYPE.DO_NOT_DISTURB_NIGHT) {
                value = VALUE.DO_NOT_DISTURB_NIGHT;
            }
            break;

        default:
            break;
        }

        return value;
    }

    public String getContactStrangerId() {
        return contactStrangerId;
    }

    public String getStatus() {
        return status;
    }

    public TYPE getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public VALUE getValue() {
        return value;
    }

    public void setContactStrangerId(String contactStrangerId) {
        this.contactStrangerId = contactStrangerId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(VALUE value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "userId:" + userId + ", contactStrangerId:" + contactStrangerId + ",type:" + type
                + ",value:" + value + ",status:" + status;
    }

    /**
     * Each constant holds its key string, which getValue returns. Only ADDING_CONTACT and
     * DO_NOT_DISTURB_NIGHT have VALUE constants that intToValue can return.
     */
    public enum TYPE {
        ADDING_CONTACT("addFriendVerify"),
        SAVING_TRAFFIC_MODE("saving_traffic_mode"),
        EARPIECE_MODE("earpiece_mode"),
        NOTIFICATION("notification"),
        USER_REREGISTERED_PROFILE("reregistered_profile"),
        USER_REREGISTERED_CONTACTS("reregistered_contacts"),
        USER_REREGISTERED_INCALL("reregistered_incall"),
        DO_NOT_DISTURB_NIGHT("notNoticeInNight"),
        NOTIFICATION_ENABLE("notificationEnable"),
        NOTIFICATION_SOUND("notificationSound"),
        NOTIFICATION_VIBRATE("notificationVibrate"),
        FLOWER_RECV_NEW("recv_new_flower");

        private String mValue;

        TYPE(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * The integers are shared between settings, so getValue alone cannot tell NO_VERIFY from
     * IGNORE_DO_NOT_DISTURB_NIGHT. Keep the TYPE alongside the value.
     */
    public enum VALUE {
        NO_VERIFY(0),
        NEED_VERIFY(1),
        IGNORE_DO_NOT_DISTURB_NIGHT(0),
        DO_NOT_DISTURB_NIGHT(1);

        private int mValue;

        VALUE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

}
