package com.lenovo.vcs.weaverth.cache.model;

/**
 * The picture url last seen for an id (a user or a picture), kept so a changed picture can be
 * told from the cached one.
 */
public class PicUrlEntity {
    private String id;
    /**
     * The url a new one is compared against; it is null until set.
     */
    private String oldUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOldUrl() {
        return oldUrl;
    }

    public void setOldUrl(String oldUrl) {
        this.oldUrl = oldUrl;
    }
}
