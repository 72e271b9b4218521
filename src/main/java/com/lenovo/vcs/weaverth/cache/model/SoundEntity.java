/*
 * Holds sound and display preferences, namely ring tones and vibration for calls and notices, an
 * app background, an update limit, the current version and two switches, all as plain strings.
 * Nothing here parses, checks or gives defaults, so every field reads null until its setter is
 * called, and callers must turn values such as the switches or the update limit into other types
 * themselves.
 */
package com.lenovo.vcs.weaverth.cache.model;

public class SoundEntity {

    private String callRingTone;
    private String callVibrate;
    private String noticeRingTone;
    private String noticeVibrate;
    
    private String appBackground;

    private String updateLimit;

    private String currentVersion;

    private String switchSmile;

    private String switchPic;

    public String getAppBackground() {
        return appBackground;
    }

    public String getCallRingTone() {
        return callRingTone;
    }

    public String getCallVibrate() {
        return callVibrate;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getNoticeRingTone() {
        return noticeRingTone;
    }

    public String getNoticeVibrate() {
        return noticeVibrate;
    }

    public String getSwitchPic() {
        return switchPic;
    }

    public String getSwitchSmile() {
        return switchSmile;
    }

    public String getUpdateLimit() {
        return updateLimit;
    }

    public void setAppBackground(String appBackground) {
        this.appBackground = appBackground;
    }

    public void setCallRingTone(String callRingTone) {
        this.callRingTone = callRingTone;
    }

    public void setCallVibrate(String callVibrate) {
        this.callVibrate = callVibrate;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setNoticeRingTone(String noticeRingTone) {
        this.noticeRingTone = noticeRingTone;
    }

    public void setNoticeVibrate(String noticeVibrate) {
        this.noticeVibrate = noticeVibrate;
    }

    public void setSwitchPic(String switchPic) {
        this.switchPic = switchPic;
    }

    public void setSwitchSmile(String switchSmile) {
        this.switchSmile = switchSmile;
    }

    public void setUpdateLimit(String updateLimit) {
        this.updateLimit = updateLimit;
    }

    /**
     * Prints seven of the nine fields; switchSmile and switchPic do not appear, so they must be
     * logged separately when tracing them, and unset fields print as the word null.
     */
    @Override
    public String toString() {
        return "SoundEntity [callRingTone=" + callRingTone + ", callVibrate=" + callVibrate + ", noticeRingTone="
                + noticeRingTone + ", noticeVibrate=" + noticeVibrate + ", updateLimit=" + updateLimit
                + ", currentVersion=" + currentVersion + ", appBackground=" + appBackground
                + "]";
    }

}
