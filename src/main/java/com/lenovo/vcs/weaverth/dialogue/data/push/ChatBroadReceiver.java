/*
 * Turns a pushed message broadcast into a stored chat record. onReceive acts only on the action
 * "<package name>.message", only while an account is logged in, and only for the mime type
 * "text/html-fragment-1.0". It fills a ChatInfo from the intent extras and sets group or direct
 * fields according to the destId prefix. It then converts the record to LeChatInfo and passes it
 * to the ChatDataManager singleton for saving.
 */
package com.lenovo.vcs.weaverth.dialogue.data.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ChatInfo;

public class ChatBroadReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction() is dereferenced directly, so a broadcast without an action would throw here.
		if(intent.getAction().equals(context.getPackageName() + ".message")) {
			String mimeType = intent.getStringExtra("mimeType");
			String content = intent.getStringExtra("msgContent");
			String fromUserID = intent.getStringExtra("sender");
			String msgGlobalId = intent.getStringExtra("msgGlobalId");
			String sendTime = intent.getStringExtra("sentTime");
			// Falls back to 0 when the extra is absent.
			int	msgLocalId = intent.getIntExtra("msgLocalId", 0);
			String destId = intent.getStringExtra("destId");
			
			AccountInfo account = new AccountTokenHelper(context).getCurrentAccount();
			if(account != null){
				// mimeType must be present; equals is called on it directly.
				if(mimeType.equals("text/html-fragment-1.0")) {
					// 文本消息处理
					Logger.info("ChatBroadReceiver", "receive text message");
					ChatInfo chatInfo = new ChatInfo();
					chatInfo.setContent(content);
					
					// A present sentTime is parsed with Long.valueOf, which throws
					// NumberFormatException on non-numeric text. A null or empty value falls back
					// to TimeUtil.currentTimeWithOffset().
					if (sendTime != null && !sendTime.isEmpty()) {
						chatInfo.setCreateAt(Long.valueOf(sendTime));
					} else {
						chatInfo.setCreateAt(TimeUtil.currentTimeWithOffset());
					}
					chatInfo.setId("");
					chatInfo.setUserId(account.getUserId());
					chatInfo.setFromUser(fromUserID);
					// For example, destId "gp_123" gives source 2, no recipient and owner "123".
					// Any other destId gives source 1, the current user as recipient and the
					// sender as owner. destId must be non-null.
					if (destId.startsWith("gp_")) {
						chatInfo.setSource(2);
						chatInfo.setToUser(null);
						chatInfo.setOwnerId(destId.substring(3));
					} else {
						chatInfo.setSource(1);
						chatInfo.setToUser(account.getUserId());
						chatInfo.setOwnerId(fromUserID);
					}
					chatInfo.setType(1);
					chatInfo.setLength(0);
					chatInfo.setIsRead(0);
					chatInfo.setIsPlay(0);
					chatInfo.setTid(msgGlobalId);
					chatInfo.setRecv(true);
					// Reached only when the sentTime extra was absent; an error is logged in that
					// case.
					if(sendTime == null){
						sendTime = String.valueOf(TimeUtil.currentTimeWithOffset());
						Logger.error("ChatBroadReceiver", "error when parse sendtime");
					}
					
					LeChatInfo leChatInfo = ChatInfoConverter.convertToLeChatInfo(context, chatInfo);
					ChatDataManager.getInstance().saveChatInfo(leChatInfo);
					
				} 
			}
			
		}
	}

}
