/*
 * Adds, updates or deletes one alert on the server. The constructor builds parameters from the
 * AlertInfo according to the chosen action and sets them, with that action's URL, on a Gson
 * handler for AlertOperateJsonModel. run posts the request and returns the parsed models
 * unchanged.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;
import android.util.Log;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AlertInfo;
import com.lenovo.vctl.weaverth.model.json.alert.AlertOperateJsonModel;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.gson.GsonHandle;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Add, update or delete alert task.
 */
public class AlertOperateTask extends ICloudTask<AlertOperateJsonModel> {
    private final static String tag = "AlertGetTask";

    private GsonHandle<AlertOperateJsonModel> mHandler;
    private JsonParse mJsonParse = new JsonParse();

    public AlertOperateTask(Context context, String token, ApiAction choice, AlertInfo alert) {
        super(context, token);
        mHandler = GsonHandle.createGsonHandle(AlertOperateJsonModel.class, context, token);
        initHandler(alert, choice);
    }

    /**
     * Add sends friend, alertEarly, period, remark, title and starttime; update sends the same
     * plus the alert id; delete sends only the id. Any other action sends just the token but still
     * sets the URL for that action. Values go into the map exactly as the AlertInfo getters return
     * them, without conversion to strings.
     */
    private void initHandler(AlertInfo alert, ApiAction choice) {
        Log.d(tag, "choice is :" + choice);
        Map<String, Object> params = new HashMap<>();
        params.put("token", mToken);

        switch (choice) {
            case ALERT_Add:
                params.put("friend", alert.getAlertFriend());
                params.put("alertEarly", alert.getAlertEarly());
                params.put("period", alert.getAlertPeriod());
                params.put("remark", alert.getAlertRemark());
                params.put("title", alert.getAlertTitle());
                params.put("starttime", alert.getAlertStart());
                break;
            case ALERT_UPDATE:
                params.put("id", alert.getId());
                params.put("friend", alert.getAlertFriend());
                params.put("alertEarly", alert.getAlertEarly());
                params.put("period", alert.getAlertPeriod());
                params.put("remark", alert.getAlertRemark());
                params.put("title", alert.getAlertTitle());
                params.put("starttime", alert.getAlertStart());
                break;
            case ALERT_Delete:
                params.put("id", alert.getId());
                break;
            default:
                break;
        }
        mHandler.setUrl(super.getApi(choice));
        mHandler.setParams(params);
    }

    @Override
    public List<AlertOperateJsonModel> run() {
        Logger2.info(tag, "Execute operate alert list task with server.");
        // No null or empty check is made here; callers receive the JsonParse result as it is.
        return mJsonParse.getParseData(mHandler, NetConnect.POST, true);
    }

}
