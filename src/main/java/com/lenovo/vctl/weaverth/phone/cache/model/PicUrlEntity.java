/*
 * Pairs a mobile number with its current and old URL as three mutable String fields, set by the
 * full constructor or by setters; toString prints all three.
 */
package com.lenovo.vctl.weaverth.phone.cache.model;

public class PicUrlEntity {

    private String mobileNo;
    private String currentUrl;
    private String oldUrl;

    /**
     * Leaves all three fields null; fill them through the setters.
     */
    public PicUrlEntity(){}

    /**
     * Stores the arguments as given, without null or format checks.
     */
    public PicUrlEntity(String mobileNo, String currentUrl, String oldUrl) {
        this.mobileNo = mobileNo;
        this.currentUrl = currentUrl;
        this.oldUrl = oldUrl;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getOldUrl() {
        return oldUrl;
    }

    public void setOldUrl(String oldUrl) {
        this.oldUrl = oldUrl;
    }

    @Override
    public String toString() {
        return "PicUrlEntity [mobileNo=" + mobileNo + ", currentUrl=" + currentUrl
                + ", oldUrl=" + oldUrl + "]";
    }

}
