/*
 * Loads the history list. The constructor builds a HistoryListJsonHandler with the token, the
 * HISTORY_LIST URL and a fixed paging window. run posts that request and returns the parsed
 * HistoryInfo entries, or null when the server returned none.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.HistoryListJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryListTask extends ICloudTask<HistoryInfo> {
    private static final String TAG = "HistoryListTask";
    
    private JsonParse mJsonParse;
    private IJsonHandler<HistoryInfo> mHandler;
    
    public HistoryListTask(Context context, String token, int offset, int limit) {
        super(context, token);
        mJsonParse = new JsonParse();
        mHandler = new HistoryListJsonHandler(context, mToken);
        // The handler must already exist here, since initHandler writes the params and URL into
        // it.
        initHandler(offset, limit);
    }
    
    private void initHandler(int offset, int limit) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mToken);
        // The request always asks for up to 500 entries starting at index 0.
        params.put("firstNumber", "0");
        params.put("countNumber", "500");
        mHandler.setUrl(super.getApi(ApiAction.HISTORY_LIST));
        mHandler.setParams(params);
    }

    @Override
    public List<HistoryInfo> run() {
        Logger2.info(TAG, "Execute query history list task with server.");
        List<HistoryInfo> results = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        
        // Check results.
        if (results == null || results.isEmpty()) {
            // Null and empty results are merged into null, so callers test a single value.
            results = null;
        } else {
            // The size is logged only on the non-empty path, where results is known to be
            // non-null.
            Logger2.debug(TAG, "Query history list success! Size:" + results.size());
        }
               
        return results;
    }

}
