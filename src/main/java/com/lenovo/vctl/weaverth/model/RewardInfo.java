/*
 * Holds one reward entry's id, title, content text and picture url behind plain getters and
 * setters; the id defaults to 0 and the strings to null until set.
 */
package com.lenovo.vctl.weaverth.model;

public class RewardInfo {
    
    private String mContent;
    private long mId;
    private String mPicUrl;
    private String mTitle;
    
    public String getmContent() {
        return mContent;
    }
    public long getmId() {
        return mId;
    }
    public String getmPicUrl() {
        return mPicUrl;
    }
    public String getmTitle() {
        return mTitle;
    }
    public void setmContent(String content) {
        this.mContent = content;
    }
    public void setmId(long id) {
        this.mId = id;
    }
    public void setmPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }
    public void setmTitle(String title) {
        this.mTitle = title;
    }

}
