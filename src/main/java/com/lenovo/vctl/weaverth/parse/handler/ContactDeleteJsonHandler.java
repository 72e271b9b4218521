/*
 * Parses the server's reply to a contact delete into a one-element list holding the reply's status
 * text, reading one top-level object with a JsonReader. Timestamp fields update the UpdateVersion
 * from the base class as strings, and error fields fill the inherited error code and error info;
 * other keys are skipped. The result is null for empty input or when the base class reports a dead
 * loop.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactDeleteJsonHandler extends IJsonHandler<String> {
	private static final String TAG = "ContactDeleteJsonHandler";

	private int mCount;
	
	public ContactDeleteJsonHandler(Context ctx, String url, UpdateVersion verInfo) {
		super(ctx, url);

		if (verInfo != null) super.setUpdateVersion(verInfo);
	}
	
	@Override
	public List<String> getDataList(String jsonStr) throws IOException {
		List<String> strResList = null;
		// Stays empty unless a non-null status is read, so a reply without one yields a list
		// holding "".
		String strResult = "";
		Logger2.i(TAG, "Delete contact information with server done!");
		// Null or empty input returns null; otherwise the counter and inherited result list are
		// reset for this call.
		if(jsonStr != null && !jsonStr.equals("")) {
			mCount = 0;
			mResultClouds = new ArrayList<String>();
			
			JsonReader jr = new JsonReader(new StringReader(jsonStr));
			try {
				jr.beginObject();
				// The loop continues only while isDead, fed the running count, returns a positive
				// value.
				while(jr.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
					String jName = jr.nextName();
					if (jName == null) continue;

					if ("error_code".equals(jName) && jr.peek() != JsonToken.NULL) {
						mErrorCode = jr.nextString();
						Logger2.e(TAG, "Error code: " + mErrorCode);
					} else if("error_info".equals(jName) && jr.peek() != JsonToken.NULL) {
						mErrorInfo = jr.nextString();
						Logger2.e(TAG, "Error info: " + mErrorInfo);
					} else if ("listUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						// Timestamps are taken with nextString, which also accepts a JSON number
						// and returns its text, so 1400000000123 and "1400000000123" give the same
						// stored value.
						String updateAt = jr.nextString();
						Logger2.i(TAG, "Contact list updateAt:" +updateAt);
						getUpdateVersion().setContactListVersion(updateAt);
					} else if ("userUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						String updateAt = jr.nextString();
						getUpdateVersion().setContactObjectVersion(updateAt);
					} else if ("commonListUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						String updateAt = jr.nextString();
						Logger2.i(TAG, "ContactCommon list updateAt:" +updateAt);
						getUpdateVersion().setContactCommonListVersion(updateAt);
					} else if ("commonUserUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						String updateAt = jr.nextString();
						getUpdateVersion().setContactCommonObjectVersion(updateAt);
					} else if ("frequentListUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						String updateAt = jr.nextString();
						Logger2.i(TAG, "ContactFrequent list updateAt:" +updateAt);
						getUpdateVersion().setContactFrequentListVersion(updateAt);
					} else if ("frequentUserUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						String updateAt = jr.nextString();
						getUpdateVersion().setContactFrequentObjectVersion(updateAt);
					} else if ("status".equals(jName) && jr.peek() != JsonToken.NULL) {
						// status is kept as text; a numeric 1 becomes "1".
						strResult = jr.nextString();
					} else {
						jr.skipValue();
					}
				}
				jr.endObject();
			} catch (IOException e) {
				// A read error is printed and not rethrown, so parsing stops there and the method
				// still builds its result from whatever status was read before the error.
				e.printStackTrace();
			} finally {
				if(jr != null) {
					try {
						jr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					jr = null;
				}
			}
			
			// On a dead loop nothing is added and null is returned.
			if (super.getLoopStatus() == true) {

			} else {
				// For {"status":"ok"} the returned list is ["ok"].
				mResultClouds.add(strResult);
				strResList = mResultClouds;
			}
		} else {
			Logger2.d(TAG, "Delete contact information with server  error!");
		}
		return strResList;
	}

	@Override
	public Map<String, Object> getParams() {
		return this.mParams;
	}

	@Override
	public String getUrl() {		
		return this.mUrl;
	}
}
