/*
 * Sends a blacklist-removal POST for one user and returns the parsed list, or null when the server
 * reports an error. The constructor fills DelAuthHandler with the URL and parameters before run is
 * called. run then relies on the error code the handler recorded while parsing.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelAuthTask extends ICloudTask<String> {

	private DelAuthHandler handler;
	private JsonParse jsonParse;

	public DelAuthTask(Context context, String key,String userId) {
		super(context, key);
		this.handler = new DelAuthHandler(context, key);
		this.jsonParse = new JsonParse();
		// Must come after the handler is created, since it writes the URL and parameters into it.
		this.initHandler(key,userId);
	}
	
	@Override
	public List<String> run() throws WeaverException {
		List<String> result = jsonParse.getParseData(handler, NetConnect.POST, true);
		// A non-null error_code marks the request unsuccessful and replaces the parsed list with
		// null.
		if(this.handler.getErrorCode()!=null){//means error!
			super.setRequestSuccess(false);
			result = null;
		}
		return result;
	}
	
	private void initHandler(String key,String userId) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The token is both the handler key and the token parameter; blackId names the user to
		// remove.
		params.put("token", key);
		params.put("blackId",userId);
		this.handler.setUrl(super.getApi(ApiAction.BLACK_LIST_REMOVE));
		this.handler.setParams(params);
	}
}
