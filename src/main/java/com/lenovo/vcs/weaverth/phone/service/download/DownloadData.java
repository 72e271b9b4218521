package com.lenovo.vcs.weaverth.phone.service.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One file to download: who asked for it (userId), what it is (identityId), where it comes from (url,
 * with its md5 and size) and where it is stored (folder/name.suffix). Subclasses add their own fields
 * after these in the parcel.
 */
public class DownloadData implements Parcelable {
    private String userId;
    private String identityId;
    private String url;
    private String md5;
    private long fileSize;
    private String storeName;
    private String storeFolder;
    private String storeSuffix;
    /**
     * 1 when the download reports its progress to the download table.
     */
    protected int updatePercentage = 0;
    /**
     * Start id of the service command that runs this download; 0 until one does.
     */
    private int startId = 0;

    /**
     * Only identityId and url must be non-empty; every other field may be null or empty.
     */
    public DownloadData(String userId, String identityId, String url, String md5, long fileSize,
            String storeName, String storeFolder, String storeSuffix) throws IllegalArgumentException {
        if (TextUtils.isEmpty(identityId) || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("a download needs an identity and a url");
        }
        this.userId = userId;
        this.identityId = identityId;
        this.url = url;
        this.md5 = md5;
        this.fileSize = fileSize;
        this.storeName = storeName;
        this.storeFolder = storeFolder;
        this.storeSuffix = storeSuffix;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them and checks nothing; a new field
     * goes at the same place in both.
     */
    public DownloadData(Parcel in) {
        userId = in.readString();
        identityId = in.readString();
        url = in.readString();
        md5 = in.readString();
        fileSize = in.readLong();
        storeName = in.readString();
        storeFolder = in.readString();
        storeSuffix = in.readString();
        // The progress flag and the command's start id travel with the parcel.
        updatePercentage = in.readInt();
        startId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(identityId);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeLong(fileSize);
        dest.writeString(storeName);
        dest.writeString(storeFolder);
        dest.writeString(storeSuffix);
        // Subclasses write their own fields after startId, so these last two must stay last here.
        dest.writeInt(updatePercentage);
        dest.writeInt(startId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreFolder() {
        return storeFolder;
    }

    public String getStoreSuffix() {
        return storeSuffix;
    }

    public int getStartId() {
        return startId;
    }

    @Override
    public String toString() {
        // Null parts print as "null", e.g. "store:null/null.null" when no store location is set.
        return "userId:" + userId + ",identityId:" + identityId + ",url:" + url + ",md5:" + md5 + ",size:"
                + fileSize + ",store:" + storeFolder + "/" + storeName + "." + storeSuffix;
    }
}
