package com.lenovo.vctl.weaverth.model;

/**
 * The feed named by an "add feed" push: its id, tid, object and author.
 */
public class PublishFeedInfo {
    /**
     * Fields are public and have no setters, so they are filled by direct assignment. objectId has
     * no getter and is read as a field.
     */
    public long id;
    public String tid;
    public long objectId;
    public long userId;

    public long getId() {
        return id;
    }

    public String getTid() {
        return tid;
    }

    public long getUserId() {
        return userId;
    }
}
