package com.lenovo.vctl.weaverth.model;

/**
 * A recommended user of the day.
 */
public class Recommendation {
    private long id;
    private long userId;
    private String pictureUrl;
    /**
     * A long, unlike Flower's int count.
     */
    private long totalFlowerNumber;
    /**
     * Field and accessors keep the MD5 capitals; rename getMD5Url, setMD5Url and the field
     * together.
     */
    private String MD5Url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public long getTotalFlowerNumber() {
        return totalFlowerNumber;
    }

    public void setTotalFlowerNumber(long totalFlowerNumber) {
        this.totalFlowerNumber = totalFlowerNumber;
    }

    public String getMD5Url() {
        return MD5Url;
    }

    public void setMD5Url(String MD5Url) {
        this.MD5Url = MD5Url;
    }
}
