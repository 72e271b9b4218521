/*
 * Parses extraInfo.details for a historyls version number and a historyid array of record ids. The
 * positive ids are deleted through the cache service together with an UpdateVersion carrying that
 * version, and a FLUSH broadcast on the HISTORY category follows. Other keys at every level are
 * skipped. Any exception is logged, and the reader is closed in finally.
 */
package com.lenovo.vctl.weaverth.push;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.broadcast.BroadcastAction;
import com.lenovo.vctl.weaverth.broadcast.BroadcastCategory;
import com.lenovo.vctl.weaverth.broadcast.RecordDao;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.RecordCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：批量删除历史记录
 */
public class PushDeleteHistoryTask extends IPushTask<RecordCloud> {
	
	public PushDeleteHistoryTask(Context context,
			RecordDao<RecordCloud> cacheService, String accountId, String pmsg) {
		super(context, cacheService, accountId, pmsg);
	}

	@Override
	protected void doRun() {

		if (null == mMasterPhone) {
			return;
		}
		if ((mPushMessage == null) || mPushMessage.equals("")) {
			Logger.error("IPushTask", "Get PushDeleteHistory error!");
			return;
		}

		JsonReader reader = null;
		String historyVersion = null;

		try {
			reader = new JsonReader(new StringReader(mPushMessage));
			reader.beginObject();
			while (reader.hasNext()) {

				String name = reader.nextName();
				if (name == null) {
					continue;
				} else if ("extraInfo".equalsIgnoreCase(name)&& reader.peek()!=JsonToken.NULL) {
					reader.beginObject();
					while (reader.hasNext()) {
						String name2 = reader.nextName();
						// Only the details object is descended into, and every other extraInfo key
						// is skipped.
						if ((name2 != null)&& "details".equalsIgnoreCase(name2) && reader.peek()!=JsonToken.NULL) {
							// 此处是进入的历史记录
							reader.beginObject();
							while (reader.hasNext()) {
								name2 = reader.nextName();
								if (name2 == null) {
									continue;
								} else if ("historyls".equalsIgnoreCase(name2)) {
									// As with the add task, this must precede "historyid" to reach
									// the delete, or the version passed is null.
									historyVersion = String.valueOf(reader.nextLong());
								} else if ("historyid".equalsIgnoreCase(name2)) {
									reader.beginArray();
									List<RecordCloud> list = new ArrayList<RecordCloud>();
									while (reader.hasNext()) {
										 long  templong = reader.nextLong();
										 // Ids of zero or below are dropped. For example, [5, 0,
										 // -1, 7] yields records for 5 and 7 only.
										 if (templong> 0) {
												RecordCloud rc = new RecordCloud();
												rc.setHistoryId("" + templong);
												list.add(rc);
										}
									}
									reader.endArray();
									// If every id was dropped, nothing is deleted and no broadcast
									// is sent. Otherwise the FLUSH goes out with no payload, even
									// without a cache service.
									if (!list.isEmpty()) {
										if (null != mCacheService) {
											UpdateVersion version = new UpdateVersion();
											version.setHistoryListVersion(historyVersion);
											mCacheService.delete(list, version);
										}
										sendBroadCast(BroadcastCategory.HISTORY,
												BroadcastAction.FLUSH, null);
									}
								} else {
									reader.skipValue();
								}
							}
							// 此处是进入历史记录的尾部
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
		} catch (Exception e) {
			Logger.exception("IPushTask",
					"Push of delete history parse fail! ", e);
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
