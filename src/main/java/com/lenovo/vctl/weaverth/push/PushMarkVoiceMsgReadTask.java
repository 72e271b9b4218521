/*
 * Reads userUpdateAt, friendMobile and a tids array from extraInfo. When at least one tid is
 * present, it starts a service in this app's package to clear notifications for those tids, then
 * broadcasts a markread intent, also limited to this package, carrying the tids, userUpdateAt and
 * friend id. No cache service is given to the base class, so nothing is stored here. Any exception
 * is logged, and the reader is closed in finally.
 */
package com.lenovo.vctl.weaverth.push;

import android.content.Context;
import android.content.Intent;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.RecordCloud;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * 标记语音消息已读
 * 
 */
public class PushMarkVoiceMsgReadTask extends IPushTask<RecordCloud> {
	
	/**
	 * This is the context used to start the clearing service and send the markread broadcast.
	 */
	private Context ctx;
	
	public PushMarkVoiceMsgReadTask(Context context,String accountId, String pmsg) {
		super(context, null, accountId, pmsg);
		this.ctx=context;
	}

	@Override
	protected void doRun() {
		if (null == mMasterPhone) {
			return;
		}
		if ((mPushMessage == null) || mPushMessage.equals("")) {
			Logger.error("IPushTask", "Get PushMarkVoiceMsgRead error!");
			return;
		}

		JsonReader reader = null;
		try {
			reader = new JsonReader(new StringReader(mPushMessage));
			reader.beginObject();
			ArrayList<String> list = new ArrayList<String>();
			String friendId = null;
			String lastupdate = null;
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name == null) {
					continue;
				} else if ("extraInfo".equalsIgnoreCase(name) && reader.peek() != JsonToken.NULL) {
					reader.beginObject();
					while (reader.hasNext()) {
						String name2 = reader.nextName();
						if (name2 == null) {
							continue;
						} else if ("userUpdateAt".equalsIgnoreCase(name2)&& reader.peek()!=JsonToken.NULL) {
							//获取lastupdate
							lastupdate =reader.nextString();
						} else if("friendMobile".equalsIgnoreCase(name2)&& reader.peek()!=JsonToken.NULL){
							//获取友户id
							friendId = String.valueOf(reader.nextLong());
						}else if ("tids".equalsIgnoreCase(name2)&& reader.peek()!=JsonToken.NULL) {
							//获取列表
							reader.beginArray();
							// JsonReader.nextString also accepts numeric tokens, so numeric tids
							// arrive as their string form.
							while (reader.hasNext()) {
								String tid = reader.nextString();
								list.add(tid);
							}
							reader.endArray();
						}
						else {
							reader.skipValue();
						}
					}
					reader.endObject();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			// With an empty or missing tids array nothing is sent, even if the other fields were
			// read.
			if (!list.isEmpty()) {
				//启动服务清除通知
				Intent clear = new Intent("com.lenovo.vctl.phone.textvoice.notification.clear.list");
				clear.putStringArrayListExtra("com.lenovo.vctl.phone.textvoice.key.chatinfo.list", list);
				// setPackage keeps the intent inside this app's own package.
				ctx.startService(clear.setPackage(ctx.getPackageName()));
				//处理标记已读
				Intent intent = new Intent("com.lenovo.vctl.phone.textvoice.markread");
			    intent.putStringArrayListExtra("tids", list);
			    // userUpdateAt and friendid extras are null when those keys were absent or null in
			    // the message.
			    intent.putExtra("userUpdateAt", lastupdate);
			    intent.putExtra("friendid", friendId);
			    ctx.sendBroadcast(intent.setPackage(ctx.getPackageName()));
			}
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
