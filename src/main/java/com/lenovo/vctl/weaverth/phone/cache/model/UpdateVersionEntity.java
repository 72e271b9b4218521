/*
 * Carries a name, master phone, version and object version as four String fields, filled either by
 * the four-argument constructor or by setters after the empty constructor.
 */
package com.lenovo.vctl.weaverth.phone.cache.model;

public class UpdateVersionEntity {

    private String name;
    private String masterPhone;
    private String version;
    private String objectVersion;

    public UpdateVersionEntity() {
    }

    /**
     * Arguments are stored in order name, masterPhone, version, objectVersion; swapping the two
     * version strings still compiles since all four are String.
     */
    public UpdateVersionEntity(String name, String masterPhone, String version,
            String objectVersion) {
        this.name = name;
        this.masterPhone = masterPhone;
        this.version = version;
        this.objectVersion = objectVersion;
    }

    public String getName() {
        return name;
    }

    /**
     * The parameter is named mName but writes the name field.
     */
    public void setName(String mName) {
        this.name = mName;
    }

    public String getMasterPhone() {
        return masterPhone;
    }

    public void setMasterPhone(String masterPhone) {
        this.masterPhone = masterPhone;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getObjectVersion() {
        return objectVersion;
    }

    public void setObjectVersion(String objectVersion) {
        this.objectVersion = objectVersion;
    }
}
