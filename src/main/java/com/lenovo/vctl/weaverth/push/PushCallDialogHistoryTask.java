/*
 * Parses a push message with gson's streaming JsonReader, walking extraInfo, then details, to read
 * a historyls version number and a history array of call records. Each record is stamped with the
 * master phone. A non-empty list is stored through the cache service with an UpdateVersion
 * carrying that version, and its first record is broadcast as an ADD. The fields mMasterPhone,
 * mPushMessage and mCacheService and the sendBroadCast method come from IPushTask, whose doRun
 * this class supplies. IOException during parsing is logged, and the reader is closed in finally.
 */
package com.lenovo.vctl.weaverth.push;

import android.content.Context;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.broadcast.BroadcastAction;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.RecordCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：对语音通话历史记录的增加
 */
public class PushCallDialogHistoryTask  extends IPushTask<RecordCloud>{

	public PushCallDialogHistoryTask(Context context,
			RecordDao<RecordCloud> cacheService, String accountId, String pmsg) {
		super(context, cacheService, accountId, pmsg);
	}

	@Override
	protected void doRun() {

		// Without a master phone the task does nothing, because every parsed record below is
		// stamped with it.
		if (mMasterPhone == null) {
			return;
		}

		if ((mPushMessage == null) || mPushMessage.equals("")) {
			Logger.error("IPushTask", "Get  Receive push message error!");
			return;
		}
		
		Log.i("IPushTask", mPushMessage);

		// Only set when "historyls" comes before "history" inside details. If it comes after, the
		// insert receives a version holding null.
		String historyVersion = null;
		JsonReader reader = null;
		try {
			reader = new JsonReader(new StringReader(mPushMessage));
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name == null) {
					continue;
				} else if (name.equalsIgnoreCase("extraInfo") && reader.peek()!=JsonToken.NULL) {
					reader.beginObject();
					while (reader.hasNext()) {
						name = reader.nextName();
						if ("actionType".equalsIgnoreCase(name) && reader.peek()!=JsonToken.NULL) {
							// actionType is read past and not used.
							reader.skipValue();
						} else if ("details".equalsIgnoreCase(name) && reader.peek()!=JsonToken.NULL) {
							reader.beginObject();
							while (reader.hasNext()) {
								name = reader.nextName();
								if (name == null) {
									continue;
								} else if ("historyls".equalsIgnoreCase(name)) {
									historyVersion = String.valueOf(reader.nextLong());
								} else if ("history".equalsIgnoreCase(name)) {
									List<RecordCloud> list = new ArrayList<RecordCloud>();
									reader.beginArray();
									while (reader.hasNext()) {
										RecordCloud rc = new RecordCloud();
										rc.setMasterPhone(mMasterPhone);
										reader.beginObject();
										while (reader.hasNext()) {
										name = reader.nextName();
										if ("id".equalsIgnoreCase(name)) {
											// Both "id" and "relatedId" fill relatedId, so
											// whichever key comes later in the object wins.
											rc.setRelatedId(("" + reader.nextInt()));
										} else if ("friendId".equalsIgnoreCase(name)) {
											rc.setFriendId(String.valueOf(reader.nextInt()));
										} else if ("friendMobile".equalsIgnoreCase(name)) {
											rc.setDestNum(reader.nextString());
										} else if ("friendName".equalsIgnoreCase(name)) {
											rc.setFriendName(reader.nextString());
										} else if ("friendAliasName".equalsIgnoreCase(name)) {
											rc.setFriendAliasName(reader.nextString());
										} else if ("friendPic".equalsIgnoreCase(name)) {
											rc.setPictrueUrl(reader.nextString());
										} else if ("gender".equalsIgnoreCase(name)) {
											// A JSON null and the literal string "null" both leave
											// gender unset. Any other string is parsed as an
											// integer.
											if (reader.peek() == JsonToken.NULL) {
												reader.nextNull();
											} else {
												String gender = reader.nextString();
												if (!gender.equals("null")) {
													rc.setGender(Integer.parseInt(gender));
												}
											}
										} else if ("type".equalsIgnoreCase(name)) {
											rc.setType(reader.nextInt());
										} else if ("content".equalsIgnoreCase(name)) {
											rc.setContent(reader.nextString());
										} else if ("relatedId".equalsIgnoreCase(name)) {
											rc.setRelatedId(String.valueOf(reader.nextLong()));
										} else {
											// msgType, msgUnread and tid are kept only when type 9
											// was already read earlier in the same object. For
											// example, {"tid":"a","type":9} skips tid because type
											// is still unset when tid is met.
											if(rc.getType() !=9){
												reader.skipValue();
											}else if ("msgType".equalsIgnoreCase(name)) {
												rc.setMsgType(reader.nextInt());
											} else if("msgUnread".equalsIgnoreCase(name)) {
												rc.setMsgUnread(reader.nextInt());
											}else if("tid".equalsIgnoreCase(name)) {
												rc.setTid(reader.nextString());
											}else {
												reader.skipValue();
											}
										}
										}
										reader.endObject();
										list.add(rc);
									}
									reader.endArray();
									// An empty history array stores nothing and sends no
									// broadcast. When a list exists, the broadcast is sent even
									// without a cache service, and it carries only the first
									// record.
									if (!list.isEmpty()) {
										if (null != mCacheService) {
											UpdateVersion version = new UpdateVersion();
											version.setHistoryListVersion(historyVersion);
											mCacheService.insert(list, version);
										}
										sendBroadCast(null,
												BroadcastAction.ADD, list.get(0));
									}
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
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
		} catch (IOException e) {
			Logger.exception("IPushTask",
					"Push of add history parse fail! ", e);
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
