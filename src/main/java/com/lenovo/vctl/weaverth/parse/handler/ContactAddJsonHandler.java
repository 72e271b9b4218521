/*
 * Parses the server's reply to a contact add or batch operation into ContactCloud records by
 * streaming through one top-level JSON object with Gson's JsonReader. Top-level timestamp fields
 * are written into the UpdateVersion held by the base class, and error fields go into the
 * inherited error code and error info. Each entry of the contacts array becomes one ContactCloud
 * stamped with that version's master phone. Every loop also passes a counter through the base
 * class's isDead, and the collected list is returned only when getLoopStatus does not report a
 * dead loop afterwards.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactAddJsonHandler extends IJsonHandler<ContactCloud> {
	private static final String TAG = "ContactAddJsonHandler";

	private int mCount;
	/**
	 * Contact currently being filled; it is reassigned for each element of the contacts array, so
	 * after parsing it refers to the last one.
	 */
	private ContactCloud mCloud;

	public ContactAddJsonHandler(Context ctx, String url, UpdateVersion verInfo) {
		super(ctx, url);

		// When verInfo is null the base class keeps its own UpdateVersion, and the timestamp and
		// master-phone calls below act on that one.
		if (verInfo != null) super.setUpdateVersion(verInfo);
	}
	
	@Override
	public List<ContactCloud> getDataList(String jsonStr) throws IOException {
		List<ContactCloud> cloudResList = null;
		
		Logger2.i(TAG, "Batch operate contact information with server done!");
		// Null or empty input skips parsing and returns null; otherwise the counter and the
		// inherited result list are reset so each call starts fresh.
		if(jsonStr != null && !jsonStr.equals("")) {
			mCount = 0;
			mResultClouds = new ArrayList<ContactCloud>();
			
			JsonReader jr = new JsonReader(new StringReader(jsonStr));
			try {
				jr.beginObject();
				// Each pass feeds mCount to isDead and continues only while it returns a positive
				// value; the same guard wraps the array loop and the inner object loop.
				while(jr.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
					String jName = jr.nextName();
					if (jName == null) continue;

					// A known key whose value is JSON null fails its peek test and falls to the
					// final skipValue, which consumes the null and leaves the stored value
					// unchanged.
					if ("error_code".equals(jName) && jr.peek() != JsonToken.NULL) {
						mErrorCode = jr.nextString();
						Logger2.e(TAG, "Error code: " + mErrorCode);
					} else if("error_info".equals(jName) && jr.peek() != JsonToken.NULL) {
						mErrorInfo = jr.nextString();
						Logger2.e(TAG, "Error info: " + mErrorInfo);
					} else if ("listUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						// The timestamp is read as a long and kept as its decimal text, e.g.
						// 1400000000123 becomes "1400000000123"; the other five timestamps below
						// are handled the same way.
						String updateAt = jr.nextLong() + "";
						Logger2.i(TAG, "Contact list updateAt:" +updateAt);
						getUpdateVersion().setContactListVersion(updateAt);
					} else if ("userUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						String updateAt = jr.nextLong() + "";
						getUpdateVersion().setContactObjectVersion(updateAt);
					} else if ("commonListUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						String updateAt = jr.nextLong() + "";
						Logger2.i(TAG, "ContactCommon list updateAt:" +updateAt);
						getUpdateVersion().setContactCommonListVersion(updateAt);
					} else if ("commonUserUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						String updateAt = jr.nextLong() + "";
						getUpdateVersion().setContactCommonObjectVersion(updateAt);
					} else if ("frequentListUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						String updateAt = jr.nextLong() + "";
						Logger2.i(TAG, "ContactFrequent list updateAt:" +updateAt);
						getUpdateVersion().setContactFrequentListVersion(updateAt);
					} else if ("frequentUserUpdateAt".equals(jName) && jr.peek() != JsonToken.NULL) {
						String updateAt = jr.nextLong() + "";
						getUpdateVersion().setContactFrequentObjectVersion(updateAt);
					} else if ("status".equals(jName) && jr.peek() != JsonToken.NULL) {
						// status is consumed only to advance the reader; its value is not kept.
						jr.nextInt();
					} else if ("contacts".equals(jName) && jr.peek() != JsonToken.NULL) {
						jr.beginArray();
						while(jr.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
							mCloud = new ContactCloud();
							
							mCloud.setMasterPhone(getUpdateVersion().getMasterPhone());
							
							jr.beginObject();
							while(jr.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
								jName = jr.nextName();
								if (jName == null) continue;

								if ("id".equals(jName) && jr.peek() != JsonToken.NULL) {
									// The server id serves as both the relation id and the record
									// id.
									int id = jr.nextInt();
									mCloud.setRelationId(id);
									mCloud.setId(id);
								} else if("userMobile".equals(jName) && jr.peek() != JsonToken.NULL) {
									jr.nextString();
								} else if("friendMobile".equals(jName) && jr.peek() != JsonToken.NULL) {
									String mPhone = jr.nextString();
									mCloud.setPhoneNum(mPhone);
								} else if("name".equals(jName) && jr.peek() != JsonToken.NULL) {
									String userName = jr.nextString();
									mCloud.setUserName(userName);
								} else if("pinyin".equals(jName) && jr.peek() != JsonToken.NULL) {
									// Pinyin values are stored lower-cased, e.g. "ZhangSan"
									// becomes "zhangsan"; the abbreviation and alias pinyin fields
									// below are treated the same way.
									String namePinyin = jr.nextString().toLowerCase();
									mCloud.setUserNamePinyin(namePinyin);
								} else if("pinyinAbbr".equals(jName) && jr.peek() != JsonToken.NULL) {
									String namePinyinAbbr = jr.nextString().toLowerCase();
									mCloud.setNamePinyinAbbr(namePinyinAbbr);
								} else if("friendId".equals(jName) && jr.peek() != JsonToken.NULL) {
									// friendId arrives as an int and is stored as text, e.g. 1024
									// becomes "1024".
									String friendId = jr.nextInt() + "";
									mCloud.setAccountId(friendId);
								} else if("aliasName".equals(jName) && jr.peek() != JsonToken.NULL) {
									mCloud.setAlias(jr.nextString());
								} else if("aliasPinyin".equals(jName) && jr.peek() != JsonToken.NULL) {
									mCloud.setAliasPinyin(jr.nextString().toLowerCase());
								} else if("aliasPinyinAbbr".equals(jName) && jr.peek() != JsonToken.NULL) {
									mCloud.setAliasPinyinAbbr(jr.nextString().toLowerCase());
								} else if("picture".equals(jName) && jr.peek() != JsonToken.NULL) {
									String pictureUrl = jr.nextString();
									mCloud.setPictrueUrl(pictureUrl);
								} else if("gender".equals(jName) && jr.peek() != JsonToken.NULL) {
									int gender = jr.nextInt();
									mCloud.setGender(gender);
								} else if("unCallCnt".equals(jName) && jr.peek() != JsonToken.NULL) {
									int missedCall = jr.nextInt();
									mCloud.setMissedCall(missedCall);
								} else if("unReadCnt".equals(jName) && jr.peek() != JsonToken.NULL) {
									int unreadMsg = jr.nextInt();
									mCloud.setUnreadMsg(unreadMsg);
								} else if("inviteResult".equals(jName) && jr.peek() != JsonToken.NULL) {
									int state = jr.nextInt();
									mCloud.setInviteTimes(state);
									// A negative inviteResult is still stored as the invite count;
									// the log line is the only extra handling.
									if(state < 0) Logger2.d(TAG, "Add UN-WEAVER user and send invite SMS fail!");
								} else if("sign".equals(jName) && jr.peek() != JsonToken.NULL) {
									mCloud.setSign(jr.nextString());
								} else {
									jr.skipValue();
								}
							}
							Logger2.e(TAG, "Add contact---" + mCloud.toString());
							// The contact is added before endObject runs, so a fully read entry is
							// already in the field list if closing its object then throws.
							mResultClouds.add(mCloud);
							
							jr.endObject();
						}
						jr.endArray();
					} else {
						jr.skipValue();
					}
				}
				jr.endObject();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				// A failure while closing is only printed, so it cannot replace an exception
				// already thrown from the try block.
				if(jr != null) {
					try {
						jr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					jr = null;
				}
			}
			
			
			// When the base class reports a dead loop the result stays null, even though
			// mResultClouds still holds what was parsed.
			if (super.getLoopStatus() == true) {
				Logger2.e(TAG, "Dead loop!!!");
			} else {
				cloudResList = mResultClouds;
			}
		} else {
			Logger2.d(TAG, "Batch operate contact information error!");
		}
		
		return cloudResList;
	}

	@Override
	public Map<String, Object> getParams() {
		return mParams;
	}

	@Override
	public String getUrl() {
		return this.mUrl;
	}
}
