/*
 * Sends one user id to the no-familiar endpoint and reports whether the server accepted it. The
 * constructor prepares a BooleanResultHandler carrying token and noFamiliarUserId. run posts it
 * through JsonParse.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoFamiliarUserTask extends ICloudTask<Boolean> {

	private BooleanResultHandler handler;
	private JsonParse parser;

	public NoFamiliarUserTask(Context ctx, String token, String userId) {
		super(ctx, token);
		handler = new BooleanResultHandler(ctx, token);
		parser = new JsonParse();
		setupRequest(token, userId);
	}

	private void setupRequest(String token, String userId) {
		Map<String, Object> params = new HashMap<>();
		params.put("token", token);
		params.put("noFamiliarUserId", userId);

		handler.setUrl(super.getApi(ApiAction.NO_FAMILIAR));
		handler.setParams(params);
	}

	@Override
	public List<Boolean> run() {
		List<Boolean> bools = parser.getParseData(handler, NetConnect.POST, true);
		// Any error_code recorded by the handler marks the request unsuccessful and turns the
		// result into null, even if the parser returned a list.
		if (handler.getErrorCode() != null) {
			super.setRequestSuccess(false);
			bools = null;
		}
		return bools;
	}

}
