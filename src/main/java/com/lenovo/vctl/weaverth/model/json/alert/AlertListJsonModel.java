package com.lenovo.vctl.weaverth.model.json.alert;

import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;

import java.util.List;

/**
 * Answer of the alert list call.
 */
public class AlertListJsonModel extends AbstractJsonModel {
    private List<AlertModel> alerts;

    /**
     * Null when the answer has no "alerts" field.
     */
    public List<AlertModel> getAlerts() {
        return alerts;
    }
}
