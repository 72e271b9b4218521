/*
 * Parses the server's JSON reply to a create-group check into a list of two strings, the "score"
 * value first and the "freezen" value second, each "0" when the key is missing. A reply with a
 * non-empty error_code stops parsing early and yields an empty list. Otherwise the result comes
 * from the base class's getDataList.
 */
package com.lenovo.vcs.weaverth.group.data;

import java.io.IOException;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCreateGroupHandler extends IJsonHandler<String> {
	
	public CheckCreateGroupHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public List<String> getDataList(String jsonData) throws IOException {
		if (jsonData == null || jsonData.equals("")) {
			Logger2.d("CheckCreateGroupHandler", "join group error!");
			return null;
		}
		
		Logger.debug("CheckCreateGroupHandler", "jsonString = " + jsonData);
		
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			mErrorCode = jsonObj.optString("error_code", null);
			mErrorInfo = jsonObj.optString("error_info", null);
			mResultClouds = new ArrayList<String>();
			
			// A non-empty error_code returns the freshly emptied list at once, so callers see zero
			// entries and read mErrorCode and mErrorInfo instead.
			if (! TextUtils.isEmpty(mErrorCode)) {
				return mResultClouds;
			}
			
			// Order matters because callers read by position: {"score":12} yields ["12","0"], with
			// score at index 0 and freezen at index 1.
			int score = jsonObj.optInt("score", 0);
			mResultClouds.add(String.valueOf(score));
			
			int freezen = jsonObj.optInt("freezen", 0);
			mResultClouds.add(String.valueOf(freezen));
			
		} catch (JSONException e) {
			Logger2.e("CheckCreateGroupHandler", ("JSONException: " + e));
		}
		
		// Also reached after a JSONException, which is only logged.
		return super.getDataList(jsonData);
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
