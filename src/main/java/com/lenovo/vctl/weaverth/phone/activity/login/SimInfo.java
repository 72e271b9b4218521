/*
 * Holds a SIM slot id and IMSI pair; the id starts at 0 and the IMSI at null until set.
 */
package com.lenovo.vctl.weaverth.phone.activity.login;

public class SimInfo {
    private Integer mSimId;
    private String mImsi;

    public SimInfo() {
        mSimId = 0;
    }

    public String getImsi() {
        return mImsi;
    }

    public Integer getSimId() {
        return mSimId;
    }

    public void setImsi(String imsi) {
        this.mImsi = imsi;
    }

    public void setSimId(Integer simId) {
        this.mSimId = simId;
    }
}
