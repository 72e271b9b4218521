/*
 * Fetches a single feed item by id. The constructor picks the anonymous-feed handler when category
 * is -1 and the regular one otherwise, then builds the request parameters. run posts them, marks
 * the task failed on an error code and returns the parsed list unchanged.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GetDetailAnoFeedHandler;
import com.lenovo.vctl.weaverth.parse.handler.GetDetailFeedHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDetailFeedTask extends ICloudTask<FeedItem> {

    private JsonParse mJsonParse;
    private IJsonHandler<FeedItem> mHandler;
    private ApiAction mChoice;
    
    public GetDetailFeedTask(Context context, String token, ApiAction choice,
    		long id, int category, String uid, int type) {
        super(context, token);
        // -1 is the anonymous marker both here and in initHandler.
        if (category == -1) {
            mHandler = new GetDetailAnoFeedHandler(context, token, uid);
        } else {
            mHandler = new GetDetailFeedHandler(context, token, uid);
        }
        mJsonParse = new JsonParse();
        mChoice = choice;
        initHandler(choice, id, category, type);
        
    }
    
    public void initHandler(ApiAction choice, long id, int category, int type) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("token", mToken);
        // The id is sent as a decimal string, so 42L becomes "42".
        params.put("id", String.valueOf(id));
        // At most one of category and type is sent. Category 3 sends category="3"; category -1
        // with type 5 sends type="5"; if both are -1, neither is sent.
        if (category != -1) {
        	params.put("category", String.valueOf(category));
        } else if (type != -1) {
        	params.put("type", String.valueOf(type));
        }

		mHandler.setParams(params);
		mHandler.setUrl(super.getApi(choice));		
    }

    @Override
    public List<FeedItem> run() {
        List<FeedItem> results = mJsonParse.getParseData(mHandler, NetConnect.POST, true);
        if (mHandler.getmErrorCode() != null) {
        	super.setRequestSuccess(false);
        }
        return results;
    }
}
