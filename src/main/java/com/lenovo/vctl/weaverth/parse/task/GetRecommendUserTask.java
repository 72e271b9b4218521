/*
 * Requests one page of recommended users. The constructor always targets RECOMMEND_USER_LIST and
 * puts the token, an optional gender filter, a sort type and paging values into a
 * RecommendUserHandler. run posts that request and returns the parsed ContactCloud list.
 * getItemCount reads a total count from the same handler.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.RecommendUserHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetRecommendUserTask extends ICloudTask<ContactCloud> {
    private static final String TAG = "GetRecommendUserTask";
    
    private JsonParse mJsonParse;
    private RecommendUserHandler mHandler;
    public GetRecommendUserTask(Context context, String token,int sex, int type, int first, int count) {
        super(context, token);
        mJsonParse = new JsonParse();
        mHandler = new RecommendUserHandler(context, mToken);
        // mToken is already set by the superclass constructor at this point, so both the handler
        // and the token param receive the caller's token.
        initHandler(ApiAction.RECOMMEND_USER_LIST, sex, type, first, count);
    }

    private void initHandler(ApiAction choice, int sex, int type, int first, int count) {
        // With a null action the handler would get neither params nor URL; this constructor always
        // passes a non-null action.
        if (choice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("token", mToken);
            // gender filter is only sent for the values 1 and 0
            if (sex == 1 || sex == 0) {
                // Any other value, for example -1, leaves forgender out of the map entirely rather
                // than sending it.
                params.put("forgender", Integer.valueOf(sex));
            }
            params.put("sort", Integer.valueOf(type));
            params.put("firstNumber", Integer.valueOf(first));
            params.put("countNumber", Integer.valueOf(count));
            // The URL is built from the same action that was checked above, so the parameters and
            // the endpoint stay paired.
            mHandler.setUrl(super.getApi(choice));
            mHandler.setParams(params);
        }
    }
    
    public int getItemCount(){
    	// Falls back to 0 without a handler; the constructor always assigns one, so in practice
    	// this returns the handler's own count.
    	if(mHandler==null){
    		return 0;
    	}
    	return mHandler.getTotalcount();
    }
    
    @Override
    public List<ContactCloud> run() {
        Logger2.info(TAG, "Execute operation get recommend users task with server.");
        List<ContactCloud> results = mJsonParse.getParseData(mHandler,
                NetConnect.POST, true);
        
        // An empty list is turned into null, so callers can treat null as the single "no
        // recommended users" value.
        if (results == null || results.isEmpty()) {
            results = null;
        }else{
            Logger2.debug(TAG, "Operation get recommend users success! Size:" + results.size());
        }
               
        return results;
    }
    
}
