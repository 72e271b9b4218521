/*
 * Fetches the account's history list from the server through a GsonHandle bound to
 * HistoryJsonModel. The constructor builds the handler first and then fills its URL and
 * parameters, so the handler must exist before initHandler runs. run posts the request through
 * JsonParse and takes the history entries from the first parsed model.
 */
package com.lenovo.vctl.weaverth.parse.handler.gson.demo;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.gson.GsonHandle;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: Query history list task with server.</p>
 * @see ICloudTask
 */
public class HistoryListTask extends ICloudTask<HistoryInfo> {
    private static final String TAG = "HistoryListTask";
    private GsonHandle<HistoryJsonModel> mHandler;
    private JsonParse mJsonParse = new JsonParse();

    public HistoryListTask(Context context, String token, int firstNumb, int countNumb) {
        super(context, token);
        mHandler = GsonHandle.createGsonHandle(
                HistoryJsonModel.class,
                context,
                token
        );
        initHandler(firstNumb, countNumb);
    }

    private void initHandler(
            int firstNumb,
            int countNumb
    ) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", mToken);
        // Both paging values go out as strings rather than numbers.
        params.put("firstNumber", "" + 0);
        params.put("countNumber", "" + 500);
        mHandler.setUrl(super.getApi(ApiAction.HISTORY_LIST));
        mHandler.setParams(params);
    }

    @Override
    public List<HistoryInfo> run() {
        Logger.info(TAG, "Execute query history list task with server.");
        List<HistoryInfo> historyInfoList = null;
        List<HistoryJsonModel> resultJsonList = mJsonParse.getParseData(
                mHandler,
                NetConnect.POST,
                true
        );
        // Only the first parsed model's history entries are returned. A null or empty parse
        // result, or a model without entries, yields null.
        if (resultJsonList != null && !resultJsonList.isEmpty()) {
            Logger.debug(TAG, "Query history list success! Size:" + resultJsonList.size());
            historyInfoList = resultJsonList.get(0).getMessages();
        }

        return historyInfoList;
    }
}
