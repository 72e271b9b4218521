package com.lenovo.vctl.weaverth.model;

/**
 * The splash screen picture the server offers.
 */
public class SplashScreenCloud {
    /**
     * Null until set; nothing here checks it before use.
     */
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
