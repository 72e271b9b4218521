package com.lenovo.vctl.weaverth.model.json.alert;

import com.lenovo.vctl.weaverth.model.AlertInfo;

/**
 * An alert as the server sends it.
 */
public class AlertModel {
    private long id;
    private long createAt;
    private String alertTitle;
    private String alertRemark;
    private String alertFriend;
    private int alertPeriod;
    private int alertEarly;
    private long alertStart;

    /**
     * Copies every field one to one onto a new AlertInfo. Fields missing from the answer keep
     * Gson's defaults: 0 for numbers, null for strings.
     */
    public AlertInfo convertAlertInfo() {
        AlertInfo info = new AlertInfo();
        info.setId(id);
        info.setCreateAt(createAt);
        info.setAlertTitle(alertTitle);
        info.setAlertRemark(alertRemark);
        info.setAlertFriend(alertFriend);
        info.setAlertPeriod(alertPeriod);
        info.setAlertEarly(alertEarly);
        info.setAlertStart(alertStart);
        return info;
    }
}
