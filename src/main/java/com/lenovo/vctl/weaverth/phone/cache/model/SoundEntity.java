/*
 * Holds sound and display settings as nine private String fields, each with a plain getter and
 * setter and no defaults, so every value is null until set.
 */
package com.lenovo.vctl.weaverth.phone.cache.model;

public class SoundEntity {

    /**
     * Ring tone and vibrate settings for calls and notices are kept as text; no format is enforced
     * here.
     */
    private String callRingTone;
    private String callVibrate;
    private String noticeRingTone;
    private String noticeVibrate;
    /**
     * Switch values are Strings rather than booleans, so callers decide which text means on or
     * off.
     */
    private String switchSmile;
    private String switchPic;
    /**
     * Kept as a String, so any numeric limit must be parsed by the caller.
     */
    private String updateLimit;
    /**
     * Version is text, so comparing two versions needs parsing outside this class.
     */
    private String currentVersion;
    private String appBackground;

    public String getAppBackground() {
        return appBackground;
    }

    public void setAppBackground(String appBackground) {
        this.appBackground = appBackground;
    }

    public String getCallRingTone() {
        return callRingTone;
    }

    public void setCallRingTone(String callRingTone) {
        this.callRingTone = callRingTone;
    }

    public String getCallVibrate() {
        return callVibrate;
    }

    public void setCallVibrate(String callVibrate) {
        this.callVibrate = callVibrate;
    }

    public String getNoticeRingTone() {
        return noticeRingTone;
    }

    public void setNoticeRingTone(String noticeRingTone) {
        this.noticeRingTone = noticeRingTone;
    }

    public String getNoticeVibrate() {
        return noticeVibrate;
    }

    public void setNoticeVibrate(String noticeVibrate) {
        this.noticeVibrate = noticeVibrate;
    }

    public String getSwitchSmile() {
        return switchSmile;
    }

    public void setSwitchSmile(String switchSmile) {
        this.switchSmile = switchSmile;
    }

    public String getSwitchPic() {
        return switchPic;
    }

    public void setSwitchPic(String switchPic) {
        this.switchPic = switchPic;
    }

    public String getUpdateLimit() {
        return updateLimit;
    }

    public void setUpdateLimit(String updateLimit) {
        this.updateLimit = updateLimit;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    @Override
    public String toString() {
        return "SoundEntity [callRingTone=" + callRingTone + ", callVibrate="
                + callVibrate + ", noticeRingTone=" + noticeRingTone
                + ", noticeVibrate=" + noticeVibrate + ", updateLimit="
                + updateLimit + ", currentVersion=" + currentVersion
                + ", appBackground=" + appBackground+"]";
    }

}
