package com.lenovo.vctl.weaverth.model;

import java.util.List;

/**
 * Praise state of a feed or profile: whether I praised it, the total and the users who did.
 */
public class UserPraise {
    private int objId;
    private int type;
    private int hasPraised;
    private int total;
    /**
     * Null until set; the setter stores the caller's list itself.
     */
    private List<FeedPraiseUser> praiseUser;
    private String userId;
    /**
     * A String here, unlike the long timestamps of the other models.
     */
    private String createAt;

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHasPraised() {
        return hasPraised;
    }

    public void setHasPraised(int hasPraised) {
        this.hasPraised = hasPraised;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FeedPraiseUser> getPraiseUser() {
        return praiseUser;
    }

    public void setPraiseUser(List<FeedPraiseUser> praiseUser) {
        this.praiseUser = praiseUser;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    /** The cache row key: one praise state per user, object and type. */
    public String getPK() {
        // Example: userId "42", objId 7, type 1 give "42_7_1". A null userId gives "null_7_1", so
        // unset ids share one key per object and type.
        return userId + "_" + objId + "_" + type;
    }
}
