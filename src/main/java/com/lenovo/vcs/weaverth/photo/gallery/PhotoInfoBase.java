/*
 * Base data for a gallery page: the picture URL, praise and comment counts, and the post text, all
 * filled by the subclass's bindFeedItem. The gallery screen's praise toggle changes hasPraised and
 * praiseCount in place through the setters.
 */
package com.lenovo.vcs.weaverth.photo.gallery;

public class PhotoInfoBase {

    protected String picUrl;

    /**
     * Starts at -1 until a feed is bound. The gallery treats any value other than 1 as not
     * praised, so an unbound page, like the placeholder, shows an unselected praise button.
     */
    protected int hasPraised = -1;

    protected int commentCount;

    protected int praiseCount;

    protected int sendByMe;

    protected String content;

    protected String spec;
    
    protected long createAt;

    public void setHasPraised(int hasPraised) {
        this.hasPraised = hasPraised;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getCreateAt() {
        return createAt;
    }
    public String getPicUrl() {
        return picUrl;
    }

    public int getHasPraised() {
        return hasPraised;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getSendByMe() {
        return sendByMe;
    }

    public String getContent() {
        return content;
    }

    public String getSpec() {
        return spec;
    }


}
