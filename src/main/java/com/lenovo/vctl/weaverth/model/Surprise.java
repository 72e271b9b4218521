package com.lenovo.vctl.weaverth.model;

/**
 * One surprise (animated effect) of a surprise group.
 */
public class Surprise {
    private long id;
    private String code;
    /**
     * Shares its name with SurpriseGroup.groupCode. Nothing here keeps the two in step when one of
     * them changes.
     */
    private String groupCode;
    private String groupUrl;
    private String name;
    private String url;
    private long size;
    /**
     * Held as text, so compare it with equals.
     */
    private String md5;
    private String picUrl;
    private int status;
    /**
     * A double, so ordering compares fractional values; 1.5 sorts between 1 and 2.
     */
    private double sortOrder;
    /**
     * createAt and updateAt are longs that read 0, not null, until set.
     */
    private long createAt;
    private long updateAt;
    /**
     * A String here, whereas Flower keeps its user id as a long.
     */
    private String userId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(double sortOrder) {
        this.sortOrder = sortOrder;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
