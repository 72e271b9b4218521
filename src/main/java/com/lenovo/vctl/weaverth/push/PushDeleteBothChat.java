/*
 * Reads userId, friendId and tid from extraInfo, builds an empty ChatInfo for that conversation,
 * and broadcasts it with the DELETEBOTH action. The sender and receiver are ordered by comparing
 * userId with the master phone. Any exception during parsing or building is logged, and the reader
 * is closed in finally.
 */
package com.lenovo.vctl.weaverth.push;

import android.content.Context;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.broadcast.BroadcastAction;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ChatInfo;

import java.io.IOException;
import java.io.StringReader;

public class PushDeleteBothChat extends IPushTask<ChatInfo>{

	public PushDeleteBothChat(Context context,
			RecordDao<ChatInfo> cacheService, String accountId, String pmsg) {
		super(context, cacheService, accountId, pmsg);
	}

	@Override
	protected void doRun() {
		Logger.info("IPushTask",  "PushDeleteBothChat!");
		// There is no master phone check here, so a null master phone falls into the swapped
		// branch further down.
		if ((mPushMessage == null) || mPushMessage.equals("")) {
			Logger.error("IPushTask", "PushDeleteBothChat  error!");
			return;
		}
		Log.i("IPushTask", mPushMessage);

		JsonReader reader = null;
		try {
			reader = new JsonReader(new StringReader(mPushMessage));
			reader.beginObject();
			String tid=null;
			String userId=null;
			String friendId=null;
			while (reader.hasNext()) {

				String name = reader.nextName();
				if (name == null) {
					continue;
				} else if ("extraInfo".equalsIgnoreCase(name)
						&& reader.peek() != JsonToken.NULL) {
					reader.beginObject();
					while (reader.hasNext()) {
						String name2 = reader.nextName();
						if (name2 == null) {
							continue;
						} else if ("userId".equalsIgnoreCase(name2)
								&& reader.peek() != JsonToken.NULL) {
							userId = reader.nextString();
						} else if ("friendId".equalsIgnoreCase(name2)
								&& reader.peek() != JsonToken.NULL) {
							friendId=reader.nextString();
						} else if ("msgId".equalsIgnoreCase(name2)
								&& reader.peek() != JsonToken.NULL) {
							// The msgId value is consumed but not kept.
							reader.nextString();
						} else if ("tid".equalsIgnoreCase(name2)
								&& reader.peek() != JsonToken.NULL) {
							tid=reader.nextString();
						} else {
							reader.skipValue();
						}

					}
					reader.endObject();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			// The ChatInfo is built and broadcast even when extraInfo was absent, and then tid,
			// from and to are all null.
			ChatInfo chatInfo = new ChatInfo();
			chatInfo.setTid(tid);
			// For example, with master phone "100", userId "100" and friendId "200", from is "100"
			// and to is "200". With master phone "300", from is "200" and to is "100".
			if(mMasterPhone != null && mMasterPhone.equals(userId)){
				chatInfo.setFromUser(userId);
				chatInfo.setToUser(friendId);
			}else{
				chatInfo.setFromUser(friendId);
				chatInfo.setToUser(userId);	
			}
			// The remaining fields are fixed placeholders: empty content, the current time, zero
			// type, length and flags, and marked as received.
			chatInfo.setContent("");
			chatInfo.setCreateAt(System.currentTimeMillis());
			chatInfo.setType(0);
			chatInfo.setLength(0);
			chatInfo.setIsRead(0);
			chatInfo.setIsPlay(0);
			chatInfo.setRecv(true);
			sendBroadCast(null, BroadcastAction.DELETEBOTH, chatInfo);
		} catch (Exception e) {
			Logger.exception("IPushTask",
					"Push of delete contact parse fail! ", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
