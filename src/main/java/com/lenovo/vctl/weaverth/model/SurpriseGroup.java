package com.lenovo.vctl.weaverth.model;

import java.util.List;

/**
 * A downloadable group of surprises.
 */
public class SurpriseGroup {
    private long id;
    private String groupCode;
    private String groupName;
    private String url;
    private long size;
    /**
     * Named fileMD5 here but md5 in Surprise; search for both when changing hash handling.
     */
    private String fileMD5;
    private int status;
    /**
     * A double, like Surprise.sortOrder; 1.5 sorts between 1 and 2.
     */
    private double sortOrder;
    private long createAt;
    private long updateAt;
    /**
     * Null until set. The setter keeps the caller's list itself, so later changes to that list
     * show through getSurprises.
     */
    private List<Surprise> surprises;
    private String userId;
    /**
     * Kept apart from status; setting one never changes the other.
     */
    private int localStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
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

    public List<Surprise> getSurprises() {
        return surprises;
    }

    public void setSurprises(List<Surprise> surprises) {
        this.surprises = surprises;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }
}
