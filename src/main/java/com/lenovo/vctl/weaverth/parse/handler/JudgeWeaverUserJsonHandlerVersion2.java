/*
 * Parses a server reply that says which phone numbers have an account. Each string in the
 * "userList" array becomes a WeaverUser that is marked as an account holder and collected into
 * mResultClouds. "error_code" and "error_info" are stored and logged. The JSON is streamed with a
 * Gson JsonReader, and mCount is passed through isDead before every key and every array element;
 * the walk stops when isDead returns zero or less. After the reader is closed, getLoopStatus
 * decides whether null or the inherited getDataList result is returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.WeaverUser;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 判断用户是否有V话账户
 */
public class JudgeWeaverUserJsonHandlerVersion2 extends IJsonHandler<WeaverUser> {

	private static final String TAG = "JudgeWeaverUserJsonHandlerVersion2";

	private WeaverUser mUser;

	/**
	 * Counter threaded through isDead. It is reset to 0 at the start of each parse so a count from
	 * an earlier call is not carried over.
	 */
	private int mCount;

	public JudgeWeaverUserJsonHandlerVersion2(Context context, String url) {
		super(context, url);
	}
	
	@Override
	public List<WeaverUser> getDataList(String jsonString) throws IOException {
		if (null != jsonString && !jsonString.equals("")) {
			mCount = 0;
			mResultClouds = new ArrayList<WeaverUser>();
			JsonReader reader = null;
			try {
				reader = new JsonReader(new StringReader(jsonString));
				reader.beginObject();
				while (reader.hasNext()) {
					// Writing the result back into mCount keeps the updated count for the next
					// check. A result of zero or less leaves the key loop.
					if ((mCount = isDead(mCount)) <= 0) {
						break;
					}
					String name = reader.nextName();
					if (name != null) {
						if (name.equalsIgnoreCase("error_code")
								&& reader.peek() != JsonToken.NULL) {
							mErrorCode = reader.nextString();
							Logger2.e(TAG, "Error code: " + mErrorCode);
							continue;
						} else if (name.equalsIgnoreCase("error_info")
								&& reader.peek() != JsonToken.NULL) {
							mErrorInfo = reader.nextString();
							Logger2.e(TAG, "Error info: " + mErrorInfo);
							continue;
						} else if ("userList".equals(name) && reader.peek() != JsonToken.NULL) {
							reader.beginArray();
							while (reader.hasNext()) {
								// The same counter also guards the inner array, so a long userList
								// uses up the budget shared with the outer keys.
								if ((mCount = isDead(mCount)) <= 0) {
									break;
								}
								mUser = new WeaverUser();
								// Each element is read with nextString. Numbers come back as text,
								// but a nested object or array here makes the reader throw.
								String userName = reader.nextString();
								mUser.setMobileNo(userName);
								mUser.setWeaverUser(true);
								mResultClouds.add(mUser);
							}
							reader.endArray();
						} else {
							// Unknown keys, and known keys whose value is JSON null, are skipped
							// so the reader stays on the next name.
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
			// Checked only after the reader is closed, so the reader is released whichever branch
			// returns.
			if (getLoopStatus()) {
				Logger2.e(TAG, "Dead loop!!!");

				return null;
			} else {
				return super.getDataList(jsonString);
			}
		} else {
			Logger2.d(TAG, "Check possible friends error!");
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
