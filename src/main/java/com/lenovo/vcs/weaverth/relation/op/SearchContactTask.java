/*
 * Searches contacts on the server by a query string and a numeric search type. A GsonHandle built
 * for SearchContactJsonModel carries the token, type and query to the search endpoint. run posts
 * that handle through JsonParse and returns the parsed models. Every request parameter is fixed in
 * the constructor.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.json.SearchContactJsonModel;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.gson.GsonHandle;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchContactTask extends
        ICloudTask<SearchContactJsonModel> {

    private GsonHandle<SearchContactJsonModel> handler;
    private JsonParse parser;
    private ApiAction choice;
    
    public SearchContactTask(Context ctx, String token, String query,
            int choice) {

        super(ctx, null);
        parser = new JsonParse();
        handler = GsonHandle
	                .createGsonHandle(
	                SearchContactJsonModel.class,
	                        ctx,
	                        "");
        setupRequest(token, choice, query);
    }
    
    
    private void setupRequest(String token, int choice,
	            String query) {
	        Map<String, Object> params = new HashMap<String, Object>();
	        params.put("token", token);
	        // The int search type goes out unchanged as the type parameter, next to the query
	        // text.
	        params.put("type", choice);
	        params.put("queryParam", query);
	        handler.setParams(params);
	        handler.setUrl(super.getApi(ApiAction.SEARCH_CONTACT));
	    }
	
	@Override
	public List<SearchContactJsonModel> run() {
		
		Logger2.info("SearchContactTask", "start search contact with server...");
		List<SearchContactJsonModel> models = parser.getParseData(handler, NetConnect.POST,
		        true);
		// An error code only clears the success flag, and the list itself is judged separately
		// below.
		if (handler.getmErrorCode() != null) {
			super.setRequestSuccess(false);
		}
		
		// An empty list is treated like a failure. Both empty and null lead to a null return, so
		// callers see null for no matches as well as for errors.
		if (models != null && !models.isEmpty()) {
			Logger2.info("SearchContactTask", "start search contact with server success, size:" + models.size() + ",choice:" + choice);
		} else {
			Logger2.warn("SearchContactTask", "start search contact with server FAIL! choice:" + choice);
			models = null;
		}
		
		return models;
	}
}
