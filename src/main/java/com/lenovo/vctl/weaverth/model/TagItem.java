package com.lenovo.vctl.weaverth.model;

/**
 * A profile tag; parentId is the id of its group.
 */
public class TagItem {
    private long id;
    private String name;
    /**
     * A long, so an unset parent reads as 0, not null.
     */
    private long parentId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
