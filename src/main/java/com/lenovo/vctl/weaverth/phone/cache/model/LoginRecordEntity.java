/*
 * Plain bean holding one login record; every field is private and reached only through its getter
 * and setter, which pass values in and out with no validation.
 */
package com.lenovo.vctl.weaverth.phone.cache.model;

public class LoginRecordEntity {
    private String passport;
    private String password;
    /**
     * Accessors for this field are named getLastPhone and setLastPhone, unlike the lower-case
     * field name.
     */
    private String lastphone;
    /**
     * Stored as a String, not a boolean, so callers compare text; null until set.
     */
    private String hassetinfo;
    private String softwareVersion;
    /**
     * Primitive int, so it reads as 0 until setLowprofilephone is called.
     */
    private int lowprofilephone;

    public String getPassport() {
        return passport;
    }
    public void setPassport(String passport) {
        this.passport = passport;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getLastPhone() {
        return lastphone;
    }
    public void setLastPhone(String lastphone) {
        this.lastphone = lastphone;
    }
    public String getHasSetInfo() {
        return hassetinfo;
    }
    public void setHasSetInfo(String hassetinfo) {
        this.hassetinfo = hassetinfo;
    }
    public String getSoftwareVersion() {
        return softwareVersion;
    }
    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
    public int getLowprofilephone() {
        return lowprofilephone;
    }
    public void setLowprofilephone(int lowprofilephone) {
        this.lowprofilephone = lowprofilephone;
    }

}
