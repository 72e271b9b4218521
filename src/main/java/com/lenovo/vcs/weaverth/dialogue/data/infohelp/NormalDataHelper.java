/*
 * Handles plain text messages (type 1). send calls sendNormalMsg synchronously and, when it gets a
 * usable id, parks the message in the static pendingSends table under that id. SendResultReceiver
 * takes the message out when a sent-result broadcast carries that id as msgLocalId, then records
 * status 3 or 5 through ChatDataManager.updateInfo. checkSendResult applies an outcome to the
 * record already held in the conversation.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.dialogue.data.db.LeChatNetImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.Hashtable;

public class NormalDataHelper implements DataHelper {
	static String logTag = "NormalDataHelper";

	/**
	 * For a local send the sender owns the record and the receiver is its peer; otherwise the
	 * roles are reversed.
	 */
	public static LeChatInfo createNormalMessage(String sender, String receiver, String content, String objectName,
			long notifySequence, boolean isLocalSend, int clientType) {
		LeChatInfo info = new LeChatInfo(1, sender, receiver, notifySequence);
		info.setMsgStatus(0);
		info.setContent(content);
		info.setOpposing(isLocalSend);
		if (isLocalSend) {
			info.setOwnerId(sender);
			info.setmUserId(receiver);
		} else {
			info.setOwnerId(receiver);
			info.setmUserId(sender);
		}

		info.setSource(clientType);
		return info;
	}

	// Messages waiting for their sent-result broadcast, keyed by local message id
	static Hashtable<String, LeChatInfo> pendingSends = new Hashtable<String, LeChatInfo>();

	@Override
	public boolean prepare(LeChatInfo info) {

		return true;
	}

	@Override
	public boolean checkSendResult(LeChatInfo info, LeChatInfo old) {
		// With no old record only the failed flag decides. With one, success copies status 3 and
		// the server id onto it, and failure sets 5.
		boolean isSucceed = !info.isFailed();
		if (old == null) {
			return isSucceed;
		}
		if (isSucceed) {
			old.setMsgStatus(3);
			old.setServerid(info.getServerid());
		} else {
			old.setMsgStatus(5);

		}
		return isSucceed;
	}

	@Override
	public boolean send(LeChatInfo info, IHttpCallback<LeChatInfo> callback) {
		String resultId = new LeChatNetImpl().sendNormalMsg(info.getContent(), info.getTo(), info.getSource());
		Logger.log(logTag, "sendmsg resultID:" + resultId);
		// A null id or the string -1 means no send started, and returning false makes sendInfo
		// store the message and post failure.
		if (resultId == null || resultId.equals("-1")) {
			return false;
		}
		// The key is the returned id, which the receiver rebuilds from msgLocalId; for example, id
		// 17 is stored under "17" and found when msgLocalId is 17.
		pendingSends.put(resultId, info);
		return true;
	}

	public static class SendResultReceiver extends BroadcastReceiver {

		@Override
	    public void onReceive(Context context, Intent intent) {
			Logger.log(NormalDataHelper.logTag, "sendResultReceiver");
			// Only the action formed from the package name plus .message_sent_result is handled;
			// any other intent is ignored.
			if(intent.getAction().equals(context.getPackageName() + ".message_sent_result")) {
				int msgId = intent.getIntExtra("msgLocalId", 0);
				String msgGolbalId = intent.getStringExtra("msgGlobalId");
				String msgSentTime = intent.getStringExtra("msgSentTime");
				String receiver = intent.getStringExtra("receiver");
				// A missing msgLocalId reads as 0, and a missing isSuccess counts as success.
				boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
				String msgContent = intent.getStringExtra("msgContent");
				String mimeType = intent.getStringExtra("mimeType");
				String reason = intent.getStringExtra("reason");
				Logger.log(NormalDataHelper.logTag, "sendResultReceiver msgId:"+msgId);
				// remove both finds and clears the entry, so a second broadcast for the same id
				// finds nothing and changes nothing.
				LeChatInfo info = NormalDataHelper.pendingSends.remove(String.valueOf(msgId));
				if(info != null) {
					Logger.log(NormalDataHelper.logTag, "sendResultReceiver update info msgId:"+msgId);
					if(isSuccess) {
						info.setServerid(String.valueOf(msgId));
	                    info.setMsgStatus(3);
	                } else {
	                	// A failed send is recorded with its reason before the status is set to 5.
	                	WeaverBiRecorder.getInstance(context).recordHttp("text_message_send_result", 
	                			String.valueOf(System.currentTimeMillis()), 
	                			"text_message_send_failed:" + reason);
	                	info.setMsgStatus(5);
					}
		            
		            ChatDataManager.getInstance().updateInfo(info);
				}
			}
		}

	}

}
