/*
 * Retrieves Weibo following relations for the user. The constructor stores the Weibo token, builds
 * a GetWeiboFollowingHandler, and fills it with both tokens and the URL for the chosen action. run
 * posts that request and returns the parsed ContactCloud list, or null when nothing came back.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GetWeiboFollowingHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetWeiboRelationTask extends ICloudTask<ContactCloud> {
    public static final String TAG = "GetWeiboRelationTask";

    private JsonParse mJsonParse;
    private IJsonHandler<ContactCloud> mHandler;
    
    private String weiboToken;

    public GetWeiboRelationTask(Context context, String token, String weiboToken,
            ApiAction choice) {
        super(context, token);
        // weiboToken must be assigned before initHandler runs, because initHandler copies it into
        // the sinaToken parameter.
        this.weiboToken = weiboToken;
        mJsonParse = new JsonParse();
        mHandler = new GetWeiboFollowingHandler(mContext, mToken);
        initHandler(choice);
    }

    private void initHandler(ApiAction choice) {
        // A null action leaves the handler with neither params nor URL.
        if (choice != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", mToken);
            params.put("sinaToken", weiboToken);
            mHandler.setParams(params);
            mHandler.setUrl(super.getApi(choice));
        }
    }

    @Override
    public List<ContactCloud> run() {
        List<ContactCloud> results = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        // Check results.
        if (results == null || results.isEmpty()) {
            // Empty and null results both become null, so callers only need one check for failure.
            results = null;
        }

        return results;
    }
}
