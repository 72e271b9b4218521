/*
 * Searches contacts on the server and returns the results parsed by Gson as
 * SearchContactJsonModel. The constructor creates a Gson handler and fills in its URL and
 * parameters. run posts them through JsonParse and marks the request failed when the handler
 * reports an error code. It returns null when the list is missing or empty.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.json.SearchContactJsonModel;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.gson.GsonHandle;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchContactTask4All extends
        ICloudTask<SearchContactJsonModel> {

    public static final String TAG = "SearchContactTask";
    private JsonParse mJsonParse;
    private GsonHandle<SearchContactJsonModel> mHandler;
    private ApiAction mChoice;

    public SearchContactTask4All(Context context, String userToken, String type,
            int sort) {
        // The base task is given a null token; the token reaches the server only as a request
        // parameter.
        super(context, null);
        mJsonParse = new JsonParse();
        mHandler = GsonHandle.createGsonHandle(SearchContactJsonModel.class, context, "");
        initHandler(userToken, sort, type);
    }

    @Override
    public List<SearchContactJsonModel> run() throws WeaverException {
        Logger.i(TAG, "start search contact with server...");
        List<SearchContactJsonModel> list = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        // Unlike the other tasks, an error code only marks the request as failed, so a non-empty
        // list is still returned.
        if (mHandler.getmErrorCode() != null) {
            super.setRequestSuccess(false);
        }
        if(list == null || list.isEmpty()) {
            Logger.w(TAG, "start search contact with server FAIL! choice:"+mChoice);
            return null;
        }
        Logger.i(TAG, "start search contact with server success, size:"+list.size()+",choice:"+mChoice);
        return list;
    }

    /**
     *
     * @param sort 查找的类别
     * @param q 查找的关键字
     */
    private void initHandler(String token, int sort, String q) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("type", sort);
        params.put("queryParam", q);
        mHandler.setParams(params);
        mHandler.setUrl(super.getApi(ApiAction.SEARCH_CONTACT));
    }

}
