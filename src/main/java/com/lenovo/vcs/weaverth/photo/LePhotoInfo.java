package com.lenovo.vcs.weaverth.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture picked, taken or shown: its file, its thumbnail and its size. Screens hand it on in
 * intents, so it is a Parcelable.
 */
public class LePhotoInfo implements Parcelable {

    private String url;
    private String path;
    private String name;
    private String displayName;
    private String picName;
    private String ratio;
    private String dimension;
    private String uniqueId;
    private int size;
    private int byteCount;
    private long createTime;
    private long dateModified;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The picture's file name, or its path when none was set. */
    public String getPicName() {
        // Falls back to the path when no picName was set.
        return picName != null ? picName : path;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    /** The picture's file: the same value as its path, under the name the publish screens use. */
    public String getPicPath() {
        // getPicPath and setPicPath share the path field, so setting either one changes both.
        return path;
    }

    public void setPicPath(String picPath) {
        this.path = picPath;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getDimension() {
        return dimension;
    }

    /** "height_width", which is also the ratio the chat sends and reads. */
    public void setDimension(String dimension) {
        // Also overwrites ratio: call setRatio after this if ratio must differ from dimension.
        this.dimension = dimension;
        this.ratio = dimension;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getByteCount() {
        return byteCount;
    }

    public void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * 0 because nothing written to the parcel is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly. A field added here goes in at the
        // same place there, or every later field reads wrong.
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(picName);
        dest.writeString(ratio);
        dest.writeString(dimension);
        dest.writeString(uniqueId);
        dest.writeInt(size);
        dest.writeInt(byteCount);
        dest.writeLong(createTime);
        dest.writeLong(dateModified);
    }

    public static final Parcelable.Creator<LePhotoInfo> CREATOR = new Parcelable.Creator<LePhotoInfo>() {
        public LePhotoInfo createFromParcel(Parcel in) {
            LePhotoInfo info = new LePhotoInfo();
            info.url = in.readString();
            info.path = in.readString();
            info.name = in.readString();
            info.displayName = in.readString();
            info.picName = in.readString();
            info.ratio = in.readString();
            info.dimension = in.readString();
            info.uniqueId = in.readString();
            info.size = in.readInt();
            info.byteCount = in.readInt();
            info.createTime = in.readLong();
            info.dateModified = in.readLong();
            return info;
        }

        public LePhotoInfo[] newArray(int size) {
            return new LePhotoInfo[size];
        }
    };
}
