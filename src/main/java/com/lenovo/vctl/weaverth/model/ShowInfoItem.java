/*
 * Holds one shown item, with picture, ratio, ids, content, poster details and praise and flower
 * counts, and moves it between Android components as a Parcel. Strings start empty and counts at
 * 0.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowInfoItem implements Parcelable {
    
    /**
     * Android's Parcelable contract requires this static CREATOR, which rebuilds items through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ShowInfoItem> CREATOR = new Parcelable.Creator<ShowInfoItem>() {

        @Override
        public ShowInfoItem createFromParcel(Parcel source) {
            return new ShowInfoItem(source);
        }

        @Override
        public ShowInfoItem[] newArray(int size) {
            return new ShowInfoItem[size];
        }
    } ;

    public String pic = "";
    public String ratio = "";
    public String id = "";
    public String content = "";
    public String objid = "";
    public String portrait = "";
    public String username = "";
    public String userid = "";
    public int praise = 0;
    public int flower = 0;

    public ShowInfoItem() {
        // do nothing.
    }

    /**
     * Reads ten values in exactly writeToParcel's order; reordering either side shifts every later
     * field. A field written as null comes back null, not the empty-string default.
     */
    public ShowInfoItem(Parcel source) {
        pic = source.readString();
        ratio = source.readString();
        id = source.readString();
        content = source.readString();
        objid = source.readString();
        portrait = source.readString();
        username = source.readString();
        userid = source.readString();
        praise = source.readInt();
        flower = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pic);
        dest.writeString(ratio);
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(objid);
        dest.writeString(portrait);
        dest.writeString(username);
        dest.writeString(userid);
        dest.writeInt(praise);
        dest.writeInt(flower);
    }
}
