/*
 * Parses a reply that carries only success or failure. It records error_code and error_info,
 * resets the result list to empty, and then hands the text to the base handler's getDataList.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BooleanResultHandler extends IJsonHandler<Boolean> {

	public BooleanResultHandler(Context ctx, String token) {
		super(ctx, token);
	}

	@Override
	public List<Boolean> getDataList(String jsonString) throws IOException {
		if (jsonString == null || jsonString.isEmpty()) {
			return null;
		}
		// If the text is not valid JSON, neither error field is assigned and the result list is
		// not reset, but the base handler still runs.
		try {
			JSONObject obj = new JSONObject(jsonString);
			mErrorCode = obj.optString("error_code", null);
			mErrorInfo = obj.optString("error_info", null);
			mResultClouds = new ArrayList<>();
		} catch (Exception e) {
		}
		return super.getDataList(jsonString);
	}

	@Override
	public Map<String, Object> getParams() {
		return mParams;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}
}
