package com.lenovo.vctl.weaverth.model;

import java.util.List;

/**
 * A group of profile tags with its version.
 */
public class TagGroup {
    private long id;
    private String name;
    private String descp;
    /**
     * Held as text, so a plain string comparison puts "10" before "9". Compare by parsed number if
     * ordering matters.
     */
    private String version;
    /**
     * Null until set; the setter stores the caller's list itself, not a copy.
     */
    private List<TagItem> items;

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

    public String getDescp() {
        return descp;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<TagItem> getItems() {
        return items;
    }

    public void setItems(List<TagItem> items) {
        this.items = items;
    }
}
