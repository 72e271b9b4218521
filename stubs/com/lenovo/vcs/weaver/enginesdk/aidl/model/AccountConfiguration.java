// Stand-in for the video engine SDK's SIP account configuration (no native library).
package com.lenovo.vcs.weaver.enginesdk.aidl.model;

public class AccountConfiguration {
    private String phoneNumber;
    private String password;
    private String appDomain;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }
}
