/*
 * Extends the base download record with a kind flag (group archive or single child) and the URL of
 * the group a child belongs to. Both extra fields travel through a Parcel after the base class
 * fields, and CREATOR rebuilds the object through the Parcel constructor.
 */
package com.lenovo.vcs.weaverth.phone.surprise.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vcs.weaverth.phone.service.download.DownloadData;

public class SurpriseDownloadData extends DownloadData {
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;
    /**
     * Either TYPE_GROUP or TYPE_CHILD; SurpriseService.onDownloadSuccess picks the unzip folder
     * and database follow-up by it and only logs any other value.
     */
    private int type;
    /**
     * For a child, the URL of its group; the child archive is unzipped into that group's folder
     * rather than one derived from its own URL.
     */
    private String groupUrl;

    public SurpriseDownloadData(String userId, String identityId, String url, String md5, long fileSize,
            String storeName, String storeFolder, String storeSuffix, int type, String groupUrl)
                    throws IllegalArgumentException {
        super(userId, identityId, url, md5, fileSize, storeName, storeFolder, storeSuffix);
        this.type = type;
        this.groupUrl = groupUrl;
        // Group records get the inherited updatePercentage set to 1; child records keep the base
        // class value.
        if (type == TYPE_GROUP) {
            updatePercentage = 1;
        }
    }

    public SurpriseDownloadData(Parcel in) {
        // Read order must mirror writeToParcel: base fields first, then type, then groupUrl;
        // reordering either side misaligns every later field.
        super(in);
        type = in.readInt();
        groupUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeString(groupUrl);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    @Override
    public String toString() {
        return super.toString()+",type:"+type+",groupUrl:"+groupUrl;
    }

    public static final Parcelable.Creator<SurpriseDownloadData> CREATOR = new Parcelable.Creator<SurpriseDownloadData>() {
        public SurpriseDownloadData createFromParcel(Parcel in) {
            return new SurpriseDownloadData(in);
        }

        public SurpriseDownloadData[] newArray(int size) {
            return new SurpriseDownloadData[size];
        }
    };


}
