/*
 * Fetches the user's alert list. The constructor sets the ALERT_LIST URL and a token-only
 * parameter map on a Gson handler for AlertListJsonModel. run posts the request and unwraps the
 * alerts of the first parsed model.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.json.alert.AlertListJsonModel;
import com.lenovo.vctl.weaverth.model.json.alert.AlertModel;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.gson.GsonHandle;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Get alert list task.
 */
public class AlertGetTask extends ICloudTask<AlertModel> {
    private final static String tag = "AlertGetTask";

    private GsonHandle<AlertListJsonModel> mHandler;
    private JsonParse mJsonParse = new JsonParse();

    public AlertGetTask(Context context, String token) {
        super(context, token);
        mHandler = GsonHandle.createGsonHandle(AlertListJsonModel.class, context, token);
        initHandler();
    }

    private void initHandler() {
        Map<String, String> params = new HashMap<>();
        params.put("token", mToken);
        mHandler.setUrl(super.getApi(ApiAction.ALERT_LIST));
        mHandler.setParams(params);
    }

    @Override
    public List<AlertModel> run() {
        Logger2.info(tag, "Execute query alert list task with server.");
        // Stays null when nothing was parsed or the list is empty. Otherwise it becomes the
        // getAlerts list of the first wrapper, and any further wrappers are ignored.
        List<AlertModel> alertList = null;
        List<AlertListJsonModel> list = mJsonParse.getParseData(mHandler, NetConnect.POST,
                true);
        if (list != null && !list.isEmpty()) {
            Logger2.debug(tag, "Query history list success! Size:" + list.size());
            alertList = list.get(0).getAlerts();
        }

        return alertList;
    }

}
