/*
 * Parses a generic JSON reply into a result list of its status followed by error_code and
 * error_info when present, stored in the inherited mResultClouds, then returns whatever the
 * superclass getDataList yields for the same string.
 */
package com.lenovo.vcs.weaverth.httphelper;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理通用 json 响应内容（status、error_code、error_info）
 */
public class SimpleJsonHandler extends IJsonHandler<String> {

	public SimpleJsonHandler(Context context, String tag) {
		super(context, tag);
	}

	@Override
	public List<String> getDataList(String jsonString) throws IOException {
		// Null or empty input returns null before any field is reset, so the results of an earlier
		// call remain.
		if (jsonString == null || jsonString.equals("")) {
			Logger2.warn("SimpleHandler", "getDataList error!");
			return null;
		}
		Logger2.info("SimpleHandler", "jsonString = " + jsonString);

		List<String> dataList = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);

			mErrorCode = jsonObject.optString("error_code", null);
			mErrorInfo = jsonObject.optString("error_info", null);
			// A missing or non-numeric status becomes "-1"; for example
			// {"status":1,"error_code":"E1"} gives the list ["1", "E1"].
			String status = jsonObject.optInt("status", -1) + "";
			jsonObject.optLong("createAt", 0L);

			mResultClouds = new ArrayList<String>();
			mResultClouds.add(status);
			if (mErrorCode != null) {
				mResultClouds.add(mErrorCode);
			}
			if (mErrorInfo != null) {
				mResultClouds.add(mErrorInfo);
			}
		} catch (JSONException e) {
			Logger2.error("SimpleHandler", "JSONException: " + e);
		}

		// The returned list comes from the superclass, not from mResultClouds built above.
		dataList = super.getDataList(jsonString);

		return dataList;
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
