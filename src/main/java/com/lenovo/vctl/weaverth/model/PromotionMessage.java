package com.lenovo.vctl.weaverth.model;

/**
 * A promotion notice pushed by the server.
 */
public class PromotionMessage {
    private String title;
    private String subTitle;
    private String content;
    /**
     * url and urlTitle are set separately; nothing here requires one when the other is present.
     */
    private String url;
    private String urlTitle;
    /**
     * Kept as text, so compare it with equals, not ==.
     */
    private String status;
    /**
     * Defaults to 0 until set.
     */
    private int delayDays;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDelayDays() {
        return delayDays;
    }

    public void setDelayDays(int delayDays) {
        this.delayDays = delayDays;
    }
}
