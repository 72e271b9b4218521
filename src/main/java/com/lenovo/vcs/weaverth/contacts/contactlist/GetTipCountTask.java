/*
 * Sends a POST request for the tip count and returns the list parsed by GetTipCountHandler. The
 * constructor builds the handler and sets its URL and params before run can be called. run treats
 * any error_code in the response as a failure: it marks the request unsuccessful and returns null
 * even if a count was parsed.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetTipCountTask extends ICloudTask<String> {

	private GetTipCountHandler handler;
	private JsonParse jsonParse;
	
	public GetTipCountTask(Context context, String token, String userId, String mobileNo) {
		super(context, token);
		handler = new GetTipCountHandler(context, token);
		jsonParse = new JsonParse();
		initHandler(token, userId, mobileNo);
	}

	@Override
	public List<String> run() throws WeaverException {
		List<String> ret = (List<String>) jsonParse.getParseData(handler,
				NetConnect.POST, true);
		if (handler.getErrorCode() != null) {
			super.setRequestSuccess(false);
			ret = null;
		}
		return ret;
	}

	private void initHandler(String token, String userId, String mobileNo) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		// userId and mobileNo are sent only when they are non-empty. The token is always put into
		// the params.
		if (userId != null && !userId.isEmpty()) {
			params.put("userId", userId);
		}
		if (mobileNo != null && !mobileNo.isEmpty()) {
			params.put("mobileNo", mobileNo);
		}
		handler.setUrl(super.getApi(ApiAction.GET_TIP_COUNT));
		handler.setParams(params);
	}
}
