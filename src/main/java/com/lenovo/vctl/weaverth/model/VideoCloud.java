package com.lenovo.vctl.weaverth.model;

/**
 * Plain holder for one video entry; every field may be null or 0 until it is set.
 */
public class VideoCloud {

    private String mVideoId; //视频ID
    private String mImageUrl;	//视频封面图片地址
    private String mVideoUrl;	//视频地址
    private String mContent;	//描述
    private long mDuration;	//持续时间
    private long mCreateAt;
    private long mUpdateAt;

    public VideoCloud() {

    }

    public VideoCloud(String videoId, String imageUrl, String videoUrl, String content,
                      long duration, long createAt, long updateAt) {
        this.mVideoId = videoId;
        this.mImageUrl = imageUrl;
        this.mVideoUrl = videoUrl;
        this.mContent = content;
        this.mDuration = duration;
        this.mCreateAt = createAt;
        this.mUpdateAt = updateAt;
    }

    /**
     * @return always false
     */
    public boolean compareTo(VideoCloud m) {
        return false;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return mContent;
    }

    /**
     * @return the createAt
     */
    public long getCreateAt() {
        return mCreateAt;
    }

    /**
     * @return the duration
     */
    public long getDuration() {
        return mDuration;
    }

    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * @return the updateAt
     */
    public long getUpdateAt() {
        return mUpdateAt;
    }

    /**
     * @return the videoId
     */
    public String getVideoId() {
        return mVideoId;
    }

    /**
     * @return the videoUrl
     */
    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * @param createAt the createAt to set
     */
    public void setCreateAt(long createAt) {
        this.mCreateAt = createAt;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    /**
     * @param imageUrl the imageUrl to set
     */
    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * @param updateAt the updateAt to set
     */
    public void setUpdateAt(long updateAt) {
        this.mUpdateAt = updateAt;
    }

    /**
     * @param videoId the videoId to set
     */
    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    /**
     * @param videoUrl the videoUrl to set
     */
    public void setVideoUrl(String videoUrl) {
        this.mVideoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // The label printed is "MessageCloud", not this class's name, so search logs for that
        // text.
        return "MessageCloud [videoId=" + mVideoId + ", imageUrl=" + mImageUrl + ", videoUrl=" + mVideoUrl
                + ", content=" + mContent + ", duration=" + mDuration + ", createAt=" + mCreateAt + ", updateAt="
                + mUpdateAt + "]";
    }

}
