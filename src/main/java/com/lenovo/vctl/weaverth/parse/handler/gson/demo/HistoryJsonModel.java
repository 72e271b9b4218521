/*
 * Gson model for the history list reply: besides the shared AbstractJsonModel fields, it carries
 * the HistoryInfo entries read from the JSON field named historys.
 */
package com.lenovo.vctl.weaverth.parse.handler.gson.demo;

import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;

import java.util.List;

public class HistoryJsonModel extends AbstractJsonModel {
    private List<HistoryInfo> historys = null;

    public List<HistoryInfo> getMessages() {
        return this.historys;
    }

    public void setHistorys(List<HistoryInfo> historys) {
        this.historys = historys;
    }
}
