/*
 * Fetches today's recommendation as a single Response rather than a list. getRecommendationToday
 * builds a RecommendationTodayJsonHandler, gives it the token and the GETRECOMMENDATIONTODAY URL,
 * and asks JsonParse for one parsed result. run is not used for this request and returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;
import android.util.Log;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.RecommendationToday;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.RecommendationTodayJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetRecommendationTodayTask extends ICloudTask<String> {
      
    private static final String TAG = "RecommendationToday";
    
    public GetRecommendationTodayTask(Context context, String token) {
        super(context, token);
    }

    /**
     * Uses the token argument for both the handler and the params, not the mToken stored by the
     * constructor.
     */
    public Response<RecommendationToday> getRecommendationToday(String token){
        
        IJsonHandler<RecommendationToday> handler = new RecommendationTodayJsonHandler(mContext, token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        handler.setParams(params);
        handler.setUrl(super.getApi(ApiAction.GETRECOMMENDATIONTODAY));
        Log.e(TAG, "getRecommendationToday url: " + super.getApi(ApiAction.GETRECOMMENDATIONTODAY));
        JsonParse parse=new JsonParse();
        // getSingleParseResp returns one Response wrapper instead of the List that run has to
        // return.
        return parse.getSingleParseResp(handler, NetConnect.POST, true);
    }
    
    
    @Override
    public List<String> run() {
        return null;
    }

}
