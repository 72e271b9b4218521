/*
 * Turns a JSON reply-list response into a single map from message object id to that object's
 * replies, and hands it out as the one element of the inherited result list. A JsonReader walks
 * the top object, then the "usercomments" array, then each object's "commentList" array, and then
 * each reply's properties. Every loop condition passes the shared mCount through the base isDead
 * check, and getLoopStatus afterwards turns a tripped guard into a null result. An "error_code"
 * field stores the code and drops the map. The method ends by returning whatever the base
 * getDataList gives for the same string.
 */
package com.lenovo.vcs.weaverth.leavemsg.handle;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetLeaveMsgReplyListHandler extends
		IJsonHandler<HashMap<Long, ArrayList<LeaveMsgReply>>> {

	private static final String TAG = "GetCommentListHandler";
	/**
	 * Loop-guard counter shared by all five nested loops; reset to zero at each parse, and a loop
	 * continues only while isDead returns a positive value.
	 */
	private int mCount;

	public GetLeaveMsgReplyListHandler(Context context, String userid) {
		super(context, userid);
	}

	@Override
	public String getUrl() {
		return mUrl;
	}

	@Override
	public Map<String, Object> getParams() {
		return mParams;
	}

	@Override
	public List<HashMap<Long, ArrayList<LeaveMsgReply>>> getDataList(
			String result) throws WeaverException, MalformedJsonException,
			IOException {
		JsonReader reader = null;
		// Null or empty input returns null before the result list is rebuilt.
		if (result == null || result.equals("")) {
			Logger.e(TAG, "Get GSON DeleteFeed  error!");
			return null;
		}
		mCount = 0;
		// A single map collects every object in the array, keyed by objectId.
		HashMap<Long, ArrayList<LeaveMsgReply>> commentMaps = new HashMap<Long, ArrayList<LeaveMsgReply>>();
		mResultClouds = new ArrayList<HashMap<Long, ArrayList<LeaveMsgReply>>>();

		try {
			reader = new JsonReader(new StringReader(result));
			reader.beginObject();
			while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
				String name = reader.nextName();
				if (name == null) {
					continue;
				}
				if ("error_code".equals(name)) {
					mErrorCode = reader.nextString();
					// An error code clears the result list, and the add further down is then
					// skipped.
					mResultClouds = null;
					Logger.e(TAG, "Error code: " + mErrorCode);
				} else if ("usercomments".equals(name)) {
					reader.beginArray();
					while (reader.hasNext()
							&& ((mCount = super.isDead(mCount)) > 0)) {
						reader.beginObject();
						// Declared per object, so an object without a commentList maps to null.
						ArrayList<LeaveMsgReply> replys = null;
						// Stays -1 when objectId is absent.
						Long objectId = -1L;
						while (reader.hasNext()
								&& ((mCount = super.isDead(mCount)) > 0)) {
							name = reader.nextName();
							if (name == null) {
								continue;
							}
							if ("objectId".equals(name)) {
								objectId = reader.nextLong();
							} else if ("commentList".equals(name)) {
								replys = new ArrayList<LeaveMsgReply>();
								reader.beginArray();
								while (reader.hasNext()
										&& ((mCount = super.isDead(mCount)) > 0)) {
									String aliasName = null;
									String toAliasName = null;
									LeaveMsgReply feedComent = new LeaveMsgReply();
									// The object id is copied at creation and set again once
									// the whole object has been read.
									feedComent.setObjectId(objectId);
									reader.beginObject();
									while (reader.hasNext()
											&& ((mCount = super.isDead(mCount)) > 0)) {
										String propName = reader.nextName();
										if (propName == null) {
											continue;
										}
										if ("id".equals(propName)) {
											feedComent.setCommentId(reader
													.nextLong());
										} else if ("tid".equals(propName)) {
											feedComent.setTid(reader
													.nextString());
										} else if ("userId".equals(propName)) {
											feedComent.setUserid(reader
													.nextLong());
										} else if ("realName".equals(propName)) {
											feedComent.setRealName(reader
													.nextString());
										} else if ("toRealName"
												.equals(propName)
												&& reader.peek() != JsonToken.NULL) {
											feedComent
													.setToUserRealName(reader
															.nextString());
										} else if ("aliasName"
												.equals(propName)
												&& reader.peek() != JsonToken.NULL) {
											aliasName = reader.nextString();
										} else if ("toAliasName"
												.equals(propName)
												&& reader.peek() != JsonToken.NULL) {
											toAliasName = reader.nextString();
										} else if ("toUser".equals(propName)) {
											// toUser arrives as a string; an empty value leaves
											// toUserid at its default of -1, while a non-numeric
											// value makes Long.valueOf throw
											// NumberFormatException.
											String toUser = reader.nextString();
											if (!TextUtils.isEmpty(toUser)) {
												feedComent.setToUserid(Long
														.valueOf(toUser));
											}
										} else if ("content".equals(propName)) {
											feedComent.setContent(reader
													.nextString());
										} else if ("createAt".equals(propName)) {
											// An empty or non-numeric createAt string makes
											// Long.valueOf throw, which escapes the method once
											// the finally block has closed the reader.
											String createAt = reader
													.nextString();
											feedComent.setCreateAt(Long
													.valueOf(createAt));
										} else if ("picUrl".equals(propName)) {
											feedComent.setUserImgUrl(reader
													.nextString());
										} else {
											reader.skipValue();
										}
									}
									// alias names take precedence over real names
									if (!TextUtils.isEmpty(aliasName)) {
										feedComent.setRealName(aliasName);
									}
									if(!TextUtils.isEmpty(toAliasName)){
										feedComent.setToUserRealName(toAliasName);
									}
									replys.add(feedComent);
									reader.endObject();
								}
								reader.endArray();
							} else {
								reader.skipValue();
							}
						}
						// objectId may appear after commentList in the JSON, in which case each
						// reply was built with -1; this pass gives every reply the real id.
						if (replys != null) {
							for (LeaveMsgReply reply : replys) {
								reply.setObjectId(objectId);
							}
						}
						// A repeated objectId overwrites the earlier list, an object without
						// objectId is stored under -1, and one without commentList stores null.
						commentMaps.put(objectId, replys);
						reader.endObject();
					}
					reader.endArray();

				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		// If the loop guard tripped, everything parsed so far is discarded.
		if (super.getLoopStatus()) {
			Logger.e(TAG, "Dead loop!!!");
			return null;
		}
		// mResultClouds is null only after an error_code, so the map is then not added.
		if (mResultClouds != null) {
			mResultClouds.add(commentMaps);
		}
		return super.getDataList(result);
	}
}
