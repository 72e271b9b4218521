/*
 * Reads the reply to a contact edit. The alias, its pinyin and its abbreviation are collected into
 * one ContactCloud, and each *UpdateAt timestamp key is passed to its own setter on the
 * UpdateVersion from getUpdateVersion. The JSON is streamed with a JsonReader and guarded by
 * mCount and isDead. An IOException during the walk is only printed and the contact is still
 * added, so a malformed reply yields a partly filled entry. Finally getLoopStatus decides between
 * null and the inherited result.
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

/**
 * 此为修改联系人信息返回的处理类
 * 
 */

public class ModifyContactJsonHandler extends IJsonHandler<ContactCloud> {
	private static final String TAG = "ModifyContactJsonHandler";

	private int mCount;

	public ModifyContactJsonHandler(Context context, String url,
			UpdateVersion updateVersion) {
		super(context, url);
		// A null argument leaves the version holder as the base class provides it.
		if (updateVersion != null) {
			setUpdateVersion(updateVersion);
		}
	}

	@Override
	public List<ContactCloud> getDataList(String jsonString) throws IOException {
		Logger2.debug(TAG, "Modify contact info: begin to parse...");

		// Declared outside the try so the value is still in scope after parsing.
		String alias = null;
		if (null != jsonString && !jsonString.equals("")) {
			mCount = 0;
			mResultClouds = new ArrayList<ContactCloud>();
			// Created before parsing and added even if no alias keys arrive, so a non-empty reply
			// always puts exactly one entry into mResultClouds.
			ContactCloud modifyContact = new ContactCloud();
			JsonReader reader = null;
			try {
				reader = new JsonReader(new StringReader(jsonString));

				// Scratch holder for timestamps. Every branch overwrites it before using it, so
				// its "-1" default is never stored.
				String version = "-1";
				reader.beginObject();
				while (reader.hasNext()) {
					if ((mCount = isDead(mCount)) <= 0) {
						break;
					}
					String name = reader.nextName();
					if (name != null) {
						if ("error_code".equals(name) && reader.peek() != JsonToken.NULL) {
							mErrorCode = reader.nextString();
							Logger2.e(TAG, "Error code: " + mErrorCode);
							continue;
						} else if ("error_info".equals(name) && reader.peek() != JsonToken.NULL) {
							mErrorInfo = reader.nextString();
							Logger2.e(TAG, "Error info: " + mErrorInfo);
							continue;
						} else if ("listUpdateAt".equals(name) && reader.peek() != JsonToken.NULL) {
							version = reader.nextString();
							// The timestamp is stored as the server's text, unparsed. Each of the
							// six keys has its own setter.
							getUpdateVersion().setContactListVersion(version);
							continue;
						} else if ("userUpdateAt".equals(name) && reader.peek() != JsonToken.NULL) {
							version = reader.nextString();
							getUpdateVersion().setContactObjectVersion(version);
							continue;
						} else if ("commonListUpdateAt".equals(name) && reader.peek() != JsonToken.NULL) {
							version = reader.nextString();
							getUpdateVersion().setContactCommonListVersion(version);
							continue;
						} else if ("commonUserUpdateAt".equals(name) && reader.peek() != JsonToken.NULL) {
							version = reader.nextString();
							getUpdateVersion().setContactCommonObjectVersion(version);
							continue;
						} else if ("frequentListUpdateAt".equals(name) && reader.peek() != JsonToken.NULL) {
							version = reader.nextString();
							getUpdateVersion().setContactFrequentListVersion(version);
							continue;
						} else if ("frequentUserUpdateAt".equals(name) && reader.peek() != JsonToken.NULL) {
							version = reader.nextString();
							getUpdateVersion().setContactFrequentObjectVersion(version);
							continue;
						} else if ("status".equals(name) && reader.peek() != JsonToken.NULL) {
							// status is read and discarded only so the reader moves past its
							// value.
							reader.nextString();
							continue;
						}else if ("alias".equals(name) && reader.peek() != JsonToken.NULL) {
							alias = reader.nextString();
							modifyContact.setAlias(alias);
							continue;
						}else if ("aliasPinyin".equals(name) && reader.peek() != JsonToken.NULL) {
							String item = reader.nextString();
							modifyContact.setAliasPinyin(item);
							continue;
						}else if ("aliasPinyinAbbr".equals(name) && reader.peek() != JsonToken.NULL) {
							// The abbreviation is lower-cased, so "ZS" is stored as "zs". The full
							// pinyin above is kept as sent.
							String item = reader.nextString().toLowerCase();
							modifyContact.setAliasPinyinAbbr(item);
							continue;
						} else {
							reader.skipValue();
						}
					}
				}
				reader.endObject();
			}catch (IOException e) {
			    e.printStackTrace();
			}finally {
				if (null != reader) {
					// Errors from closing the reader are printed rather than rethrown.
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			mResultClouds.add(modifyContact);
		} else {
			Logger2.d(TAG, "Modify contact info: error!");
			return null;
		}

		if (getLoopStatus()) {
			return null;
		} else {
			if (alias != null && !alias.equals("") && alias.trim().equals("")) {
			}
			return super.getDataList(jsonString);
		}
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
