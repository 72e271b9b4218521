package com.lenovo.vcs.weaverth.phone.ui.surprise.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseConfig;

/**
 * One surprise of a menu group: its id, name and the folder its zip was unpacked to. The icon is
 * the folder's logo and the stage config the folder's config.xml; a built-in member shows a
 * drawable (picSrcId) instead.
 */
public class LeSpMember implements Parcelable {

    private String id;
    private String name;
    private String folderPath;
    private int picSrcId = 0;

    public LeSpMember() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public int getPicSrcId() {
        return picSrcId;
    }

    public void setPicSrcId(int picSrcId) {
        this.picSrcId = picSrcId;
    }

    public String getPicUrl() {
        // Null when no folder was set; otherwise the logo file name is appended to the folder path
        // as it stands.
        return folderPath == null ? null : folderPath + LeSurpriseConfig.LOGO;
    }

    public String getConfig() {
        return folderPath == null ? null : folderPath + LeSurpriseConfig.CONFIG;
    }

    @Override
    public boolean equals(Object o) {
        // Members are equal only by id, and a member with no id equals no member at all.
        return o instanceof LeSpMember && id != null && id.equals(((LeSpMember) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which matches equals: equal ids give equal hashes.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "LeSpMember[id=" + id + ", name=" + name + ", folder=" + folderPath + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CREATOR field for field; a new field goes
        // into both at the same place.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(folderPath);
        dest.writeInt(picSrcId);
    }

    public static final Parcelable.Creator<LeSpMember> CREATOR = new Parcelable.Creator<LeSpMember>() {
        public LeSpMember createFromParcel(Parcel in) {
            LeSpMember m = new LeSpMember();
            m.id = in.readString();
            m.name = in.readString();
            m.folderPath = in.readString();
            m.picSrcId = in.readInt();
            return m;
        }

        public LeSpMember[] newArray(int size) {
            return new LeSpMember[size];
        }
    };
}
