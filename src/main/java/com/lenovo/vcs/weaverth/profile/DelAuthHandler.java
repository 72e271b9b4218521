/*
 * Parses the server reply to a blacklist-removal request for DelAuthTask. DelAuthTask uses this
 * handler to send the POST and then checks the error code it recorded. The reply carries no
 * payload, so a successful parse shows only as a non-null empty list.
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

public class DelAuthHandler extends IJsonHandler<String> {

	public DelAuthHandler(Context context, String key) {
		super(context, key);

	}
	
	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public Map<String, Object> getParams() {
		return mParams;
	}

	/**
	 * Reads error_code and error_info from the response; an empty list is
	 * returned when the response could be parsed.
	 */
	@Override
	public List<String> getDataList(String key) throws MalformedJsonException, IOException, WeaverException {
		List<String> result = null;
		// A null or empty reply returns null without touching the error fields.
		if ((key != null) && !key.isEmpty()) {
			try {
				JSONObject jsonObj = new JSONObject(key);
				mErrorCode = jsonObj.optString("error_code", null);
				mErrorInfo = jsonObj.optString("error_info", null);


				// no data obj to parse!!!!
				mResultClouds = new ArrayList<String>();
			} catch (Exception e) {
			}
			// After a parse exception, mResultClouds keeps whatever it held before, and that value
			// is returned.
			result = mResultClouds;
		}
		return result;
	}
}
