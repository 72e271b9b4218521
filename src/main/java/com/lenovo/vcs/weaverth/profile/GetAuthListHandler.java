/*
 * Parses the server reply that lists the current account's blacklisted users into a list of their
 * blackId strings. getDataList records error_code and error_info, then parseJsonBlacklist rebuilds
 * mResultClouds from the "blackList" array, and that list is returned.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAuthListHandler extends IJsonHandler<String> {

	public GetAuthListHandler(Context context, String key) {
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
	 * Reads error_code and error_info and collects the blackId values of the
	 * "blackList" array.
	 */
	@Override
	public List<String> getDataList(String key) throws MalformedJsonException, IOException, WeaverException {
		List<String> result = null;
		// A null or empty reply returns null.
		if ((key != null) && !key.isEmpty()) {
			try {
				JSONObject jsonObj = new JSONObject(key);
				mErrorCode = jsonObj.optString("error_code", null);
				mErrorInfo = jsonObj.optString("error_info", null);
				
				JSONArray blklist = jsonObj.optJSONArray("blackList");
				// A missing array leaves mResultClouds as it was. Any exception while parsing is
				// caught, and the list built so far is returned.
				parseJsonBlacklist(blklist);
			} catch (Exception e) {
			}
			result = mResultClouds;
		}
		return result;
	}
	
	/**
	 * Entries without a non-empty blackId are skipped; for example,
	 * [{"blackId":"a"},{"blackId":""},{}] gives ["a"]. A non-object element throws
	 * ClassCastException, which ends the loop.
	 */
	private void parseJsonBlacklist(JSONArray blklist) throws JSONException {
		if (blklist != null) {
			this.mResultClouds = new ArrayList<String>();
			for (int i = 0; i < blklist.length(); i++) {
				String tmpString;
				JSONObject jsonObj = (JSONObject) blklist.get(i);
				tmpString = jsonObj.optString("blackId", null);
				if ((tmpString != null) && !tmpString.isEmpty()) {
					this.mResultClouds.add(tmpString);
				}
			}
		}
	}
}
