/*
 * Fetches a list of possible friends from the server. The constructor builds a
 * PossibleFriendHandler, then fills it with request parameters and the URL for the given action.
 * run posts that request through JsonParse and returns the parsed NewFriendCacheEntity list.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.PossibleFriendHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPossibleFriendTask extends ICloudTask<NewFriendCacheEntity> {

    private IJsonHandler<NewFriendCacheEntity> mHandler;
    private JsonParse mJsonParse;

    public GetPossibleFriendTask(Context context, String token,
            String paramId,ApiAction choice) {
        super(context, token);
        this.mHandler = new PossibleFriendHandler(context, token, paramId);
        this.mJsonParse = new JsonParse();
        // initHandler must run after mHandler is assigned, because it writes the params and URL
        // into that handler.
        initHandler(choice);
    }

    public void initHandler(ApiAction choice) {
        Map<String, String> params = new HashMap<String, String>();
        // The request window is fixed at 200 entries from index 0, whatever the caller wants;
        // paramId goes to the handler, not into these params.
        params.put("firstNumber", "0");
        params.put("countNumber", "200");
        params.put("token", mToken);
        this.mHandler.setParams(params);
        this.mHandler.setUrl(getApi(choice));
    }

    @Override
    public List<NewFriendCacheEntity> run() {
        // Returns whatever JsonParse yields, which may be null or empty; the null-for-empty step
        // the other tasks apply is not done here.
        return mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
    }

}
