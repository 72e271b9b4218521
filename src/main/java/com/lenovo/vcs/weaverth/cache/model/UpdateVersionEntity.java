/*
 * Carries an update version record made of a name, a master phone, a version and an object
 * version, all as strings. It can be built empty and filled through setters, or filled at once
 * through the four-argument constructor.
 */
package com.lenovo.vcs.weaverth.cache.model;

public class UpdateVersionEntity {
    private String name;

    private String masterPhone;

    private String version;

    private String objectVersion;
    
    
    public UpdateVersionEntity() {
        super();
    }

    /**
     * Arguments are stored in the order given, with no check, so null is kept as null.
     */
    public UpdateVersionEntity(String name, String masterPhone, String version, String objectVersion) {
        super();
        this.name = name;
        this.masterPhone = masterPhone;
        this.version = version;
        this.objectVersion = objectVersion;
    }

    public String getMasterPhone() {
        return masterPhone;
    }

    public String getName() {
        return name;
    }
    
    public String getObjectVersion() {
        return objectVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setMasterPhone(String masterPhone) {
        this.masterPhone = masterPhone;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public void setObjectVersion(String objectVersion) {
        this.objectVersion = objectVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    
    /**
     * Joins the four fields as name:a,masterPhone:b,version:c,objectVersion:d, and a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "name:" + name + 
                ",masterPhone:" + masterPhone + 
                ",version:" + version + 
                ",objectVersion:" + objectVersion;
    }
}
