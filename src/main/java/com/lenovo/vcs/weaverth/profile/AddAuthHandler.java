/*
 * Parses the reply to the add request. It records the error code and error info from the JSON, and
 * on a successful parse returns an empty list whose non-null value marks a response that was read.
 * URL and parameters are whatever AddAuthTask set on the handler.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;

import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddAuthHandler extends IJsonHandler<String> {
	public AddAuthHandler(Context context, String token) {
		super(context, token);
	}

	@Override
	public List<String> getDataList(String json) throws MalformedJsonException,
			IOException, WeaverException {
		// Null or empty input returns null without touching the error fields.
		if ((json == null) || json.isEmpty()) return null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing error_code leaves mErrorCode null; AddAuthTask treats any non-null code as
			// failure.
			mErrorCode = jsonObject.optString("error_code", null);
			mErrorInfo = jsonObject.optString("error_info", null);

			mResultClouds = new ArrayList<String>();
		} catch (Exception e) {
			// a malformed response leaves the current result list untouched
		}
		return mResultClouds;
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public Map<String, Object> getParams() {
		return mParams;
	}
}
