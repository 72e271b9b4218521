/*
 * JSON model that adds a single alert object, null until set, to the fields of the shared base
 * model.
 */
package com.lenovo.vctl.weaverth.model.json.alert;

import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;

public class AlertOperateJsonModel extends AbstractJsonModel{

    private AlertModel alert;

    public AlertModel getAlert() {
        return alert;
    }

    public void setAlert(AlertModel alert) {
        this.alert = alert;
    }
}
