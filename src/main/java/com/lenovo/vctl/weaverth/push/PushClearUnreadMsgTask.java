/*
 * Handles a push that clears a text/voice chat history. It reads the optional extraInfo object for
 * friendMobile and friendId, then broadcasts ACTION_TEXT_VOICE_CLEAR_HISTORY to this app's own
 * package with both values as extras. A null master phone ends the task silently, while an empty
 * message is reported as an error.
 */
package com.lenovo.vctl.weaverth.push;

import android.content.Context;
import android.content.Intent;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.ErrorLog;
import com.lenovo.vctl.weaverth.common.log.TraceLog;
import com.lenovo.vctl.weaverth.model.RecordCloud;

import java.io.IOException;
import java.io.StringReader;

public class PushClearUnreadMsgTask extends IPushTask<RecordCloud> {

	private Context ctx;
	
	public static final String ACTION_TEXT_VOICE_CLEAR_HISTORY = "com.lenovo.vctl.phone.textvoice.history.clear";
	
	public PushClearUnreadMsgTask(Context context, String masterPhone, String pushMessage) {
		super(context, null, masterPhone, pushMessage);
		this.ctx = context;
	}

	@Override
	protected void doRun() {
		if (mMasterPhone == null) {
			return;
		}
		if (mPushMessage == null || mPushMessage.equals("")) {
			ErrorLog.report("IPushTask", "Get  PushClearUnreadMsg error!");
			return;
		}
		TraceLog.print("IPushTask", mPushMessage);
		JsonReader reader = null;
		String friendId = null;
		String friendMobile = null;
		try {
			reader = new JsonReader(new StringReader(mPushMessage));
			reader.beginObject();
			while (reader.hasNext()) {
				String str = reader.nextName();
				if (str != null) {
					// A JSON null extraInfo is skipped, and then both extras are sent as null.
					if (str.equalsIgnoreCase("extraInfo") && reader.peek() != JsonToken.NULL) {
						reader.beginObject();
						while (reader.hasNext()) {
							str = reader.nextName();
							if (str != null) {
								if (str.equalsIgnoreCase("friendMobile")) {
									friendMobile = reader.nextString();
								} else if (str.equalsIgnoreCase("friendId")) {
									// friendId arrives as a JSON number and is sent as a decimal
									// string, so 12345 becomes "12345".
									friendId = String.valueOf(reader.nextLong());
								} else {
									// Unrecognised keys inside extraInfo are skipped so that extra
									// fields do not break parsing.
									reader.skipValue();
								}
							}
						}
						reader.endObject();
					} else {
						reader.skipValue();
					}
				}
			}
			reader.endObject();
			Intent intent = new Intent(ACTION_TEXT_VOICE_CLEAR_HISTORY);
			intent.putExtra("com.lenovo.vctl.phone.textvoice.key.chatinfo.peer.mobile", friendMobile);
			intent.putExtra("com.lenovo.vctl.phone.textvoice.key.chatinfo.peer.id", friendId);
			// setPackage restricts delivery to receivers in this app.
			this.ctx.sendBroadcast(intent.setPackage(this.ctx.getPackageName()));
		} catch (IOException e) {
			e.printStackTrace();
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
