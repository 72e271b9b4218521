/*
 * Parses the reply to a contact invite into a single ContactCloud built from the top-level status
 * and the nested contact object, streaming with a JsonReader. Error fields go to the inherited
 * error code and error info, and unknown or null-valued keys are skipped. After parsing, the
 * record is appended to the inherited result list. Unless the base class reports a dead loop, the
 * method returns what the base class's getDataList gives for the same text.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactInviteJsonHandler extends IJsonHandler<ContactCloud> {
	private static final String TAG = "ContactInviteJsonHandler";

	private int mCount;
	
	public ContactInviteJsonHandler(Context ctx, String url) {
		super(ctx, url);
	}
	
	@Override
	public List<ContactCloud> getDataList(String jsonStr) throws IOException {
		List<ContactCloud> cloudResList = null;
		if(jsonStr != null && !jsonStr.equals("")) {
			mCount = 0;
			mResultClouds = new ArrayList<ContactCloud>();
			// One record collects fields from both levels, so a status read before or after the
			// contact object ends up on the same instance.
			ContactCloud mCloud = new ContactCloud();
			JsonReader jr = null;
			try {
				jr = new JsonReader(new StringReader(jsonStr));
				jr.beginObject();
				while(jr.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
					String jName = jr.nextName();
					if (jName == null) continue;

					// error_code, error_info, friendMobile and name match in any letter case; the
					// other keys must match exactly.
					if(jName.equalsIgnoreCase("error_code") && jr.peek() != JsonToken.NULL) {
						mErrorCode = jr.nextString();
						Logger2.e(TAG, "Error code: " + mErrorCode);
					} else if(jName.equalsIgnoreCase("error_info") && jr.peek() != JsonToken.NULL) {
						mErrorInfo = jr.nextString();
						Logger2.e(TAG, "Error info: " + mErrorInfo);
					} else if("status".equals(jName) && jr.peek() != JsonToken.NULL) {
						int stateCode = 0;
						try {
							// The status is read as text and parsed, so a non-numeric value such
							// as "ok" leaves the state at 0; a JSON number also works because
							// nextString returns its text.
							stateCode = Integer.parseInt(jr.nextString());
						} catch (NumberFormatException e) {
							Logger2.e(TAG, "Error parsing state code.");
						}
						
						mCloud.setState(stateCode);
					} else if("contact".equals(jName) && jr.peek() != JsonToken.NULL) {
						jr.beginObject();
						while(jr.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
							String tempName = jr.nextName();
							if (tempName == null) continue;

							if(tempName.equalsIgnoreCase("friendMobile") && jr.peek() != JsonToken.NULL) {
								mCloud.setPhoneNum(jr.nextString());
							} else if(tempName.equalsIgnoreCase("name") && jr.peek() != JsonToken.NULL) {
								mCloud.setUserName(jr.nextString());
							} else if("pinyin".equals(tempName) && jr.peek() != JsonToken.NULL) {
								// Unlike in the add reply, pinyin and alias pinyin are stored as
								// received, without lower-casing.
								mCloud.setUserNamePinyin(jr.nextString());
							} else if("friendId".equals(tempName) && jr.peek() != JsonToken.NULL) {
								mCloud.setAccountId(jr.nextString());
							} else if("aliasName".equals(tempName) && jr.peek() != JsonToken.NULL) {
								mCloud.setAlias(jr.nextString());
							} else if("aliasPinyin".equals(tempName) && jr.peek() != JsonToken.NULL) {
								mCloud.setAliasPinyin(jr.nextString());
							} else if("picture".equals(tempName) && jr.peek() != JsonToken.NULL) {
								mCloud.setPictrueUrl(jr.nextString());
							} else {
								jr.skipValue();
							}
						}
						jr.endObject();
					} else {
						jr.skipValue();
					}
				}
				jr.endObject();
			} finally {
				if(jr != null) jr.close();
			}
			
			// The record is added even when no known key was present, which gives a list holding
			// one empty ContactCloud.
			mResultClouds.add(mCloud);
			
			if (super.getLoopStatus() == true) {
				Logger2.e(TAG, "Dead loop!!!");
			} else {
				// The returned list comes from the base class's getDataList rather than directly
				// from mResultClouds.
				cloudResList = super.getDataList(jsonStr);
			}
		} else {
			Logger2.e(TAG, "Get splash screen data error!");
		}
		return cloudResList;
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
