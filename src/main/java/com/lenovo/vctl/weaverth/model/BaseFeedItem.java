/*
 * Holds the fields shared by every feed entry (text, pictures, video, link, map location, counters
 * and send state) and flattens them into an Android Parcel. writeToParcel first lets the subclass
 * write its own data through subWriteToParcel, then appends a fixed sequence of base fields.
 * readFromParacel mirrors this by calling subreadFromParacel and then reading the same sequence,
 * so both lists must keep the same order and types. Only part of the state is parceled; the rest
 * exists only in the instance that set it. The int constants name the values stored in type,
 * sendByMe, isSendSuccess, isVideoDownloaded and category, plus gender codes.
 */
package com.lenovo.vctl.weaverth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Abstract because each subclass must supply subWriteToParcel and subreadFromParacel;
 * describeContents returns 0 because only plain values are written.
 */
public abstract class BaseFeedItem implements Parcelable{
    /**
     * Values for the type field; the set is not contiguous, running 1 to 10 plus 19, 40 and 41.
     */
    public static final int TYPE_BULLETIN = 19;

    public static final int TYPE_TEXT = 1;

    public static final int TYPE_IMG = 2;

    public static final int TYPE_VIDEO = 3;

    public static final int TYPE_FORWARD = 40;

    public static final int TYPE_MOMSHOW_SHARE = 41;

    public static final int TYPE_PROFILE = 7;

    public static final int TYPE_LINK = 4;

    public static final int TYPE_JUMP = 5;

    public static final int TYPE_JUMP_ENGAGEMENT = 6;

    public static final int TYPE_PROFILE_ADD = 10;

    public static final int TYPE_NEW_COMMENT = 8;

    public static final int TYPE_SYNTHETIC_VIDEO = 9;

    /**
     * Values for sendByMe.
     */
    public static final int SEND_BY_OTHERS = 0;

    public static final int SEND_BY_ME = 1;

    public static final int SEND_BY_ME_NOT_SUCCESS = 2;

    /**
     * Values for isSendSuccess, read through isSuccess and set through setIsSucess; SEND_SUCCESS
     * shares 0 with SEND_BY_OTHERS, so each group only makes sense against its own field.
     */
    public static final int SEND_SUCCESS = 0;

    public static final int SEND_FAILED = 1;

    public static final int SENDING = 2;

    /**
     * Value of isVideoDownloaded, which is an int flag rather than a boolean.
     */
    public static final int IS_VIDEO_DOWNLOADED = 1;

    /**
     * Values for category; the field starts at -1 until one of them is set.
     */
    public static final int CATEGORY_USER = 2;

    public static final int CATEGORY_OFFICIAL = 3;

    public static final int CATEGORY_BABYSHOW = 4;

    public static final int CATEGORY_ANON_FEED = 7;

    /**
     * Gender codes; no field in this class stores them.
     */
    public static final int GENDER_MALE = 1;

    public static final int GENDER_FMALE = 0;

    public static final String IMAGE_SUFFIX = "_img";

    /**
     * Not written to the Parcel, like displayTime, timestap, isVideoDownloaded, videoLocalPath,
     * width, height, isSendSuccess, progress, the synthetic and upload flags, editId, errorCode
     * and the share flags; a copy rebuilt from a Parcel keeps their defaults.
     */
    protected int position;

    /**
     * -1 until set; written and read back with the other parceled fields.
     */
    protected long id = -1;

    protected long objectId;

    protected long userId;

    protected String displayTime;

    protected long timestap;

    protected long createAt;

    protected long videoSize;

    protected int isVideoDownloaded;

    protected String videoLocalPath;

    protected String videoUrl;

    protected int commentCount;

    protected int shareCount;

    protected int visitCount;

    protected String tid;

    protected String content;

    protected int type;

    protected int tiemLength;

    protected List<String> picUrl;

    protected String ratio;

    protected double longitude;

    protected double latitude;

    protected String mapDesc;

    /**
     * Defaults to 16 and is parceled, so a restored item keeps its level.
     */
    protected int zoomLevel = 16;

    protected int width;

    protected int height;

    protected int sendByMe;

    protected int isSendSuccess;

    protected int progress;

    /**
     * 7 匿名表态，4 Babyshow，3 官方
     */
    protected int category = -1;

    protected boolean isSynthetic;

    protected int syntheticProgress;

    protected boolean isUploadVideo;

    protected int editId;

    protected String firstFrameLocalUrl;

    protected String linkUrl;

    private String errorCode;

    protected boolean isWbShare;

    protected boolean isWxShare;
    public int getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Called first by writeToParcel, so subclass data comes before the base fields in the Parcel.
     */
    protected abstract void subWriteToParcel(Parcel dest, int flags);

    /**
     * Must read back exactly what subWriteToParcel wrote, in the same order, or every base field
     * read after it is shifted.
     */
    protected abstract void subreadFromParacel(Parcel source);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        subWriteToParcel(dest, flags);
        dest.writeLong(videoSize);
        dest.writeInt(tiemLength);
        // writeStringList accepts a null list, and createStringArrayList on the read side returns
        // null for it, so a null picUrl survives the round trip.
        dest.writeStringList(picUrl);
        dest.writeString(videoUrl);
        // Second write of videoSize; readFromParacel reads it at the same position.
        dest.writeLong(videoSize);
        dest.writeString(content);
        dest.writeString(ratio);
        dest.writeString(tid);
        dest.writeInt(category);
        dest.writeLong(objectId);
        dest.writeInt(type);
        dest.writeInt(sendByMe);
        dest.writeLong(id);
        dest.writeLong(createAt);
        dest.writeLong(userId);

        // Fields from here on must keep this exact order to match readFromParacel.
        dest.writeString(linkUrl);

        dest.writeInt(zoomLevel);
        // Latitude is written before longitude and read back the same way; swapping only one side
        // would exchange the coordinates without any error.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(mapDesc);

        dest.writeInt(commentCount);
        dest.writeInt(shareCount);
        dest.writeString(firstFrameLocalUrl);
        dest.writeInt(visitCount);
    }

    /**
     * Restores a Parcel produced by writeToParcel; the class has no CREATOR, so a subclass must
     * call this. Each read type must match the write at the same position.
     */
    protected void readFromParacel(Parcel source) {
        subreadFromParacel(source);
        videoSize = source.readLong();
        tiemLength = source.readInt();
        picUrl = source.createStringArrayList();
        videoUrl = source.readString();
        // Overwrites the videoSize read above with the second copy; both hold the same value when
        // the Parcel came from writeToParcel.
        videoSize = source.readLong();
        content = source.readString();
        ratio = source.readString();
        tid = source.readString();
        category = source.readInt();
        objectId = source.readLong();
        type = source.readInt();
        sendByMe = source.readInt();
        id = source.readLong();
        createAt = source.readLong();
        userId = source.readLong();

        linkUrl = source.readString();

        zoomLevel = source.readInt();
        latitude = source.readDouble();
        longitude = source.readDouble();
        mapDesc = source.readString();

        commentCount = source.readInt();
        shareCount = source.readInt();
        firstFrameLocalUrl = source.readString();
        visitCount = source.readInt();

    }

    public long getId() {
        return id;
    }

    public long getObjectId() {
        return objectId;
    }

    public long getUserId() {
        return userId;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public long getTimestap() {
        return timestap;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getVideoSize() {
        return videoSize;
    }

    /**
     * Returns the raw int flag; IS_VIDEO_DOWNLOADED is the value named for the downloaded state.
     */
    public int isVideoDownloaded() {
        return isVideoDownloaded;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public String getTid() {
        return tid;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getTiemLength() {
        return tiemLength;
    }

    public List<String> getPicUrl() {
        return picUrl;
    }

    public String getRatio() {
        return ratio;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public String getMapDesc() {
        return mapDesc;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSendByMe() {
        return sendByMe;
    }

    /**
     * Returns isSendSuccess as an int, to be compared with SEND_SUCCESS, SEND_FAILED and SENDING
     * rather than used as a boolean.
     */
    public int isSuccess() {
        return isSendSuccess;
    }

    public int getProgress() {
        return progress;
    }

    public int getCategory() {
        return category;
    }

    public boolean isSynthetic() {
        return isSynthetic;
    }

    public int getSyntheticProgress() {
        return syntheticProgress;
    }

    public boolean isUploadVideo() {
        return isUploadVideo;
    }

    public int getEditId() {
        return editId;
    }

    public String getFirstFrameLocalUrl() {
        return firstFrameLocalUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setTimestap(long timestap) {
        this.timestap = timestap;
    }

    public void setCreateAt(long create_at) {
        this.createAt = create_at;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setIsVideoDownloaded(int isVideoDownloaded) {
        this.isVideoDownloaded = isVideoDownloaded;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTiemLength(int tiemLength) {
        this.tiemLength = tiemLength;
    }

    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setMapDesc(String mapDesc) {
        this.mapDesc = mapDesc;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSendByMe(int sendByMe) {
        this.sendByMe = sendByMe;
    }

    /**
     * Sets the field returned by isSuccess.
     */
    public void setIsSucess(int isSuccess) {
        this.isSendSuccess = isSuccess;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSynthetic(boolean isSynthetic) {
        this.isSynthetic = isSynthetic;
    }

    public void setSyntheticProgress(int syntheticProgress) {
        this.syntheticProgress = syntheticProgress;
    }

    public void setUploadVideo(boolean isUploadVideo) {
        this.isUploadVideo = isUploadVideo;
    }

    public void setEditId(int editId) {
        this.editId = editId;
    }

    public void setFirstFrameLocalUrl(String firstFrameLocalUrl) {
        this.firstFrameLocalUrl = firstFrameLocalUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * errorCode is private and not parceled, so subclasses reach it only through this pair.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Share flags are not parceled and come back false in a copy rebuilt from a Parcel.
     */
    public boolean isWbShare() {
        return isWbShare;
    }

    public void setWbShare(boolean wbShare) {
        isWbShare = wbShare;
    }

    public boolean isWxShare() {
        return isWxShare;
    }

    public void setWxShare(boolean wxShare) {
        isWxShare = wxShare;
    }
}
