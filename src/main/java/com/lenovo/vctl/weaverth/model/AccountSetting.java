/*
 * Holds per-user setting flags as ints, where -1 means the value is not yet known. The constructor
 * runs init, which resets all four flags to -1; userId stays null until set. The SETTING_TYPE
 * constants are not tied to any field in this class.
 */
package com.lenovo.vctl.weaverth.model;

public class AccountSetting {
    /*屏蔽人员*/
    public static final int SETTING_TYPE_SHIELD = 1;

    /*提示音*/
    public static final int SETTING_TYPE_NOTIFICATION_SOUND = 2;

    /*电视*/
    public static final int SETTING_TYPE_WATCHING_TV = 3;

    private int isBinded;

    private int isNotificationSoundOn;

    private int isShield;

    private int isWatchingTV;

    private String userId;

    /**
     * A new instance starts with every flag at -1 rather than Java's default of 0, so 0 can mean
     * an explicit "off".
     */
    public AccountSetting() {
        init();
    }

    /**
     * Resets only the four int flags; userId is left as it is.
     */
    private void init() {
        setIsBinded(-1);
        setIsShield(-1);
        setIsNotificationSoundOn(-1);
        setIsWatchingTV(-1);
    }

    public int getIsBinded() {
        return isBinded;
    }

    public int getIsNotificationSoundOn() {
        return isNotificationSoundOn;
    }

    public int getIsShield() {
        return isShield;
    }

    public int getIsWatchingTV() {
        return isWatchingTV;
    }

    public String getUserId() {
        return userId;
    }

    public void setIsBinded(int isBinded) {
        this.isBinded = isBinded;
    }

    public void setIsNotificationSoundOn(int isNotificationSoundOn) {
        this.isNotificationSoundOn = isNotificationSoundOn;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public void setIsWatchingTV(int isWatchingTV) {
        this.isWatchingTV = isWatchingTV;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
