/*
 * Parses the tip-count response into a one-element list that holds the count as a string. It
 * records error_code and error_info on the handler so the calling task can detect a failure. The
 * URL and params it returns are the fields set by GetTipCountTask.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist;

import android.content.Context;

import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetTipCountHandler extends IJsonHandler<String> {

	public GetTipCountHandler(Context context, String token) {
		super(context, token);
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public Map<String, Object> getParams() {
		return mParams;
	}

	@Override
	public List<String> getDataList(String jsonString)
			throws MalformedJsonException, IOException, WeaverException {
		// Null or empty input returns null without parsing.
		List<String> list = null;
		if (jsonString != null && !jsonString.isEmpty()) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				mErrorCode = jsonObject.optString("error_code", null);
				mErrorInfo = jsonObject.optString("error_info", null);
				int status = jsonObject.optInt("status", -1);
				// Only status 200 builds a new result, e.g. {"status":200,"count":3} yields ["3"],
				// and a missing count yields "0". Any other status, or a parse exception (which is
				// swallowed), leaves mResultClouds as it was.
				if (status == 200) {
					int count = jsonObject.optInt("count", 0);
					mResultClouds = new ArrayList<String>();
					mResultClouds.add(String.valueOf(count));
				}
			} 
			catch (Exception e) {
			}
			list = mResultClouds;
		}
		return list;
	}
}
