/*
 * Queries the server for missed-call numbers. The constructor sets the token parameter and URL
 * when an action is given. Callers must use execute, which returns the numbers as strings or null
 * when none came back; run is deprecated and returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GetMissCallJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetMissCallTask extends ICloudTask<Object> {
    private static final String TAG = "GetMissCallTask";
    private JsonParse mJsonParse;
    private IJsonHandler<String> mHandler;

    public GetMissCallTask(Context context, String token, ApiAction choice) {
        super(context, token);
        mHandler = new GetMissCallJsonHandler(context, token);
        mJsonParse = new JsonParse();
        initHandler(choice);
        
    }

    private void initHandler(ApiAction choice) {
        // A null action leaves the handler with neither parameters nor a URL.
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", mToken);

            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    @Deprecated
    @Override
    public List<Object> run() {
        return null;
    }

    public List<String> execute() {
        Logger2.info(TAG, "Execute query miss called number task with server.");
        // The handler yields String elements while the task is typed on Object, and this method is
        // what returns the String list.
        List<String> results = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        if (results == null || results.isEmpty()) {
            return null;
        } else {
            // Only a non-empty result reaches this branch, so the logged size is at least 1.
            Logger2.debug(TAG, "Get miss call task result:" + results.size());
            return results;
        }
        
    }
}
