/*
 * Builds and runs the POST request that adds a user id. The constructor sets the URL and
 * parameters on an AddAuthHandler. run hands that handler to JsonParse and turns any server error
 * code into a null result.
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

public class AddAuthTask extends ICloudTask<String>{
	private AddAuthHandler handler;
	private JsonParse jsonParse;

	public AddAuthTask(Context context, String token, String userId) {
		super(context, token);
		handler = new AddAuthHandler(context, token);
		jsonParse = new JsonParse();
		initHandler(token, userId);
	}

	@Override
	public List<String> run() throws WeaverException {
		List<String> ret = jsonParse.getParseData(handler, NetConnect.POST, true);
		// An error code means failure even when parsing returned a list. Setting ret to null makes
		// AddAuthOp report failure.
		if (handler.getErrorCode() != null) {
			super.setRequestSuccess(false);
			ret = null;
		}

		return ret;
	}
	
	private void initHandler(String token, String userId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		// The server receives the user id under this parameter name, alongside the account token.
		params.put("blackId", userId);
		handler.setUrl(super.getApi(ApiAction.BLACK_LIST_ADD));
		handler.setParams(params);
	}
}
