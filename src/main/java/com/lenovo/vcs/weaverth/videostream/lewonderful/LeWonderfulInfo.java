/*
 * Parcelable holder of six strings about a stored item (call id, store URL, image URL, image rate,
 * store time and actor), so it can be passed between Android components. Each field starts as an
 * empty string. writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.lenovo.vcs.weaverth.videostream.lewonderful;

import android.os.Parcel;
import android.os.Parcelable;

public class LeWonderfulInfo implements Parcelable {

    String callTid = "";

    String storeUrl = "";

    String storeImageUrl = "";

    String imageRate = "";

    String storeTime = "";

    String actor = "";

    public LeWonderfulInfo() {

    }

    /**
     * Sets every field except actor, which stays "" until setActor is called.
     */
    public LeWonderfulInfo(String callTid, String storeUrl, String storeImageUrl,
            String imageRate, String storeTime) {
        this.callTid = callTid;
        this.storeUrl = storeUrl;
        this.storeImageUrl = storeImageUrl;
        this.imageRate = imageRate;
        this.storeTime = storeTime;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If a field is added or
     * moved on only one side, values end up in the wrong fields.
     */
    public static final Creator<LeWonderfulInfo> CREATOR = new Creator<LeWonderfulInfo>() {

        @Override
        public LeWonderfulInfo createFromParcel(Parcel source) {
            // These empty strings are only placeholders: the reads below overwrite all six fields.
            LeWonderfulInfo it = new LeWonderfulInfo("", "", "", "", "");
            it.callTid = source.readString();
            it.storeUrl = source.readString();
            it.storeImageUrl = source.readString();
            it.imageRate = source.readString();
            it.storeTime = source.readString();
            it.actor = source.readString();
            return it;
        }

        @Override
        public LeWonderfulInfo[] newArray(int size) {
            return new LeWonderfulInfo[size];
        }
    };

    public String getActor() {
        return actor;
    }

    public String getCallTId() {
        return callTid;
    }

    public String getImageRate() {
        return imageRate;
    }

    public String getStoreImageUrl() {
        return storeImageUrl;
    }

    public String getStoreTime() {
        return storeTime;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setCallTId(String callTId) {
        this.callTid = callTId;
    }

    public void setImageRate(String imageRate) {
        this.imageRate = imageRate;
    }

    public void setStoreImageUrl(String storeImageUrl) {
        this.storeImageUrl = storeImageUrl;
    }

    public void setStoreTime(String storeTime) {
        this.storeTime = storeTime;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format that createFromParcel depends on, and actor is last.
        dest.writeString(callTid);
        dest.writeString(storeUrl);
        dest.writeString(storeImageUrl);
        dest.writeString(imageRate);
        dest.writeString(storeTime);
        dest.writeString(actor);
    }
}
