/*
 * Turns a lottery draw reply into at most one RewardInfo. Any error_code or error_info makes it
 * return null; otherwise the "reward" object's id, pic, title and content fill a single entry.
 * Parsing uses org.json, and a JSONException is logged and gives null.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.util.Log;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.RewardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class MakeLotteryHandler extends IJsonHandler<RewardInfo> {

	private static final String TAG = "MakeLotteryHandler";

	public MakeLotteryHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public List<RewardInfo> getDataList(String jsonString) throws IOException {
		if (null != jsonString && !jsonString.equals("")) {
			Log.d(TAG, "jsonString = " + jsonString);
			try {
				JSONObject objects = new JSONObject(jsonString);

				mErrorCode = objects.optString("error_code", null);
				mErrorInfo = objects.optString("error_info", null);
				// Either field being present counts as failure on its own. The null fallback in
				// optString keeps a missing key null instead of empty.
				if (mErrorCode != null || mErrorInfo != null) {
					return null;
				}

				JSONObject item = objects.optJSONObject("reward");
				if (item == null) {
					Logger2.d(TAG, "item is empty");
					return null;
				}

				mResultClouds = new ArrayList<RewardInfo>();
				// A missing or non-numeric id becomes 0, while the text fields fall back to empty
				// strings rather than null.
				long id = item.optLong("id");
				String picUri = item.optString("pic", "");
				String title = item.optString("title", "");
				String content = item.optString("content", "");

				RewardInfo rewardInfo = new RewardInfo();
				rewardInfo.setmId(id);
				rewardInfo.setmPicUrl(picUri);
				rewardInfo.setmTitle(title);
				rewardInfo.setmContent(content);
				mResultClouds.add(rewardInfo);

			} catch (JSONException e) {
				Logger2.e(TAG, "JSONException: " + e);
				return null;
			}
			return mResultClouds;
		} else {
			Logger2.d(TAG, "Make lottery error!");
		}
		return null;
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
