/*
 * Sends a delete-all-chat request for one friend through a SimpleHandler and JsonParse as a POST.
 * The expected order is: construct, call initHandler to set the parameters and the CHAT_DELETEALL
 * URL, then call run.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delete chat info from server.
 */
public class DeleteAllChatInfoTask extends ICloudTask<String> {
    private static final String TAG = "DeleteAllChatInfoTask";
    private JsonParse mJsonParse;
    private SimpleHandler mHandler;

    public DeleteAllChatInfoTask(Context context, String maxId) {
        super(context, maxId);
        mHandler = new SimpleHandler(context, maxId);
        mJsonParse = new JsonParse();
        mHandler.initDesc("delete all chat info handler",
                "delete all chat info done.",
                "delete all chat info failure.");
    }

    /**
     * The posted token is the inherited mToken field; the friend's mobile number and the API URL
     * are set on the handler here.
     */
    public void initHandler(String token, String friendMobile) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", mToken);
        map.put("friendMobile", friendMobile);
        mHandler.setParams(map);
        mHandler.setUrl(super.getApi(ApiAction.CHAT_DELETEALL));
    }

    /**
     * @return parsed results from server, or null when there are none.
     */
    @Override
    public List<String> run() {
        Logger2.log(TAG, "Execute delete all chat info with server.");
        List<String> results = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        // An empty result list is turned into null, so callers only need to check for null.
        return (results == null || results.isEmpty()) ?  null :  results;
    }
}
