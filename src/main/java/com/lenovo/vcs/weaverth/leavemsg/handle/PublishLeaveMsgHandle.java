/*
 * Reads the server's answer to a publish request and writes its fields into the LeaveMessage
 * passed to the constructor, then puts that same object into the inherited result list. One loop
 * over the top-level object, bounded by the base isDead counter, maps status, createAt, tid,
 * error_code and friendId onto setters and skips other keys. The method ends with the base
 * getDataList result.
 */
package com.lenovo.vcs.weaverth.leavemsg.handle;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishLeaveMsgHandle extends
		IJsonHandler<LeaveMessage> {
	private static final String TAG = "AddFeedHandler";
	private int mCount;
	/**
	 * Updated in place, so the caller's own LeaveMessage instance receives the parsed values.
	 */
	private LeaveMessage mFeed;

	public PublishLeaveMsgHandle(Context context, String userid,
			LeaveMessage feed) {
		super(context, userid);
		mFeed = feed;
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
	public List<LeaveMessage> getDataList(String jsonRet)
			throws WeaverException, MalformedJsonException, IOException {
		JsonReader reader = null;
		if (jsonRet == null || jsonRet.equals("")) {
			Logger.e(TAG, "Get getFeedList error!");
			return null;
		}
		mCount = 0;
		mResultClouds = new ArrayList<LeaveMessage>();

		try {
			reader = new JsonReader(new StringReader(jsonRet));
			reader.beginObject();
			while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
				String name = reader.nextName();
				if (name == null) {
					continue;
				}
				if ("status".equals(name)) {
					int status = reader.nextInt();
					// Status 200 maps to 0 and any other code, such as 500, maps to 1; when status
					// is absent the flag is left untouched.
					mFeed.setIsSucess(status == 200 ? 0 : 1);
				} else if ("createAt".equals(name)) {
					long createAt = reader.nextLong();
					mFeed.setCreateAt(createAt);
				} else if ("tid".equals(name)) {
					String tid = reader.nextString();
					mFeed.setTid(tid);
				} else if ("error_code".equals(name)) {
					String error_code = reader.nextString();
					mFeed.setErrorCode(error_code);
				} else if ("friendId".equals(name)) {
					String uid = reader.nextString();
					// An empty friendId becomes -1; a non-numeric one makes Long.valueOf throw.
					if(TextUtils.isEmpty(uid)) {
						mFeed.setUid(-1L);
					}else {
						mFeed.setUid(Long.valueOf(uid));
					}
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			// The message is added only after endObject succeeds, so an exception leaves the list
			// empty.
			mResultClouds.add(mFeed);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		if (mResultClouds != null) {
			Log.d("Gson", "getDataListHandler = " + mResultClouds.toString());
		}
		return super.getDataList(jsonRet);
	}
}
