package com.lenovo.vctl.weaverth.model;

import java.util.List;

/**
 * The tags a user chose.
 */
public class TagUser {
    private String userId;
    /**
     * Null until set; the setter keeps the caller's list, so changes made to it later show here.
     */
    private List<TagItem> tags;
    /**
     * Reads 0 until set.
     */
    private long updateAt;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
