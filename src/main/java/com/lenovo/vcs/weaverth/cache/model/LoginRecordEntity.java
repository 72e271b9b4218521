/*
 * A plain holder for one saved login record: the passport, the password, a set-info marker, a
 * low-profile phone flag, the last phone number and the software version. Each field is set and
 * read only through its own getter and setter, and nothing here checks or converts a value.
 */
package com.lenovo.vcs.weaverth.cache.model;

public class LoginRecordEntity {

    private String passport;
    private String password;
    private String hassetinfo;

    /**
     * This is the only int field, so it reads 0 until set, while every String field reads null
     * until set.
     */
    private int lowprofilephone;

    private String lastphone;//上次手机号
    private String softwareVersion;  //软件版本

    public String getHasSetInfo() {
        return hassetinfo;
    }

    public String getLastPhone() {
        return lastphone;
    }

    public int getLowprofilephone() {
        return lowprofilephone;
    }

    public String getPassport() {
        return passport;
    }

    public String getPassword() {
        return password;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setHasSetInfo(String hassetinfo) {
        this.hassetinfo = hassetinfo;
    }

    public void setLastPhone(String lastphone) {
        this.lastphone = lastphone;
    }

    public void setLowprofilephone(int lowprofilephone) {
        this.lowprofilephone = lowprofilephone;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
}
