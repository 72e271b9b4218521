/*
 * Parses the reply to a password change. Only error_code and error_info are read from the
 * top-level object; every other key is skipped. When no error code came back, one empty
 * AccountInfo is added as a success marker before the inherited getDataList result is returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountInfo;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModifyPwdJsonHandler extends IJsonHandler<AccountInfo> {

	private static final String TAG = "ModifyPwdJsonHandler";

	public ModifyPwdJsonHandler(Context context, String url) {
		super(context, url);
	}

	@Override
	public List<AccountInfo> getDataList(String jsonString) throws IOException {
		if (null == jsonString || jsonString.equals("")) {
			Logger2.e(TAG, "Check json format from server fail!");
			return null;
		}
		// The list is recreated on every call, so a marker added by an earlier call does not
		// remain in it.
		mResultClouds = new ArrayList<AccountInfo>();
		JsonReader reader = null;
		try {
			reader = new JsonReader(new StringReader(jsonString));
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name != null) {
					if (name.equalsIgnoreCase("error_code")
							&& reader.peek() != JsonToken.NULL) {
						mErrorCode = reader.nextString();
					} else if (name.equalsIgnoreCase("error_info")
							&& reader.peek() != JsonToken.NULL) {
						mErrorInfo = reader.nextString();
					} else {
						reader.skipValue();
					}
				}
			}
			reader.endObject();
		} finally {
			if (null != reader) {
				reader.close();
			}
		}
		// Only error_code decides success. A reply such as {"error_info":"x"} with no code still
		// adds one AccountInfo.
		if (mErrorCode == null || mErrorCode.isEmpty()) {// 加到mResultClouds里面
			mResultClouds.add(new AccountInfo());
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
