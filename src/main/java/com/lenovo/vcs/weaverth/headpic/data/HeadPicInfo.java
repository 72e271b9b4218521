/*
 * Holds one head-picture entry. Its fields are filled one by one through setters, and a few of
 * them are read back through getters. toString prints every field for logging. Comparison goes
 * through compareTo, which casts its argument and passes it to compareWith.
 */
package com.lenovo.vcs.weaverth.headpic.data;

import android.os.Parcel;
import android.os.Parcelable;

public class HeadPicInfo implements Comparable, Parcelable {

    private int id;
    private int type;
    /**
     * Picture address; HeadPicHandler fills it from each entry's pic field.
     */
    private String url;
    /**
     * Link-target kind; HeadPicHandler stores the page object's type here, or -1 when the page has
     * no type.
     */
    private int toType;
    /**
     * Link address; HeadPicHandler fills it from the page object's url, or an empty string when
     * that key is absent.
     */
    private String to; 
    private String title;
    private long createAt;

    public int compareWith(HeadPicInfo other) {
        return 0;
    }

    public String getUrl() {
        return this.url;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setCreateAt(final long createAt) {
        this.createAt = createAt;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public int getToType() {
        return toType;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getTitle() {
       return this.title;
    }

    public void setToType(final int toType) {
        this.toType = toType;
    }

    public void setTo(final String to) {
        this.to = to;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HeadPicInfo=[");
        sb.append(" mId=").append(this.id);
        sb.append(", mType=").append(this.type);
        sb.append(", mUrl=").append(this.url);
        sb.append(", mTo=").append(this.to);
        sb.append(", mToType=").append(this.toType);
        sb.append(", mTitle=").append(this.title);
        sb.append(", mCreateAt=").append(this.createAt);
        // The output ends with two newlines, so entries logged one after another are separated by
        // a blank line.
        sb.append("]\n\n");
        return sb.toString();
    }

    @Override
    public int compareTo(Object another) {
        // Any argument that is not a HeadPicInfo throws ClassCastException here.
        return compareWith((HeadPicInfo) another);
    }

    public String getTo() {
        return to;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       
    }

}
