/*
 * Handles types 30 to 34 routed here by LeChatInfoHelper. Of these, 32 and 34 go through
 * sendChatMsg with RepostResultCallbackWithSpec, while 30, 31 and 33 go through updateGroupMsg
 * with RepostResultCallback. Both callbacks wrap the caller's callback, and checkSendResult
 * updates the existing conversation record the same way the text helper does.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.db.LeChatNetImpl;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

public class RepostDataHelper implements DataHelper {

	private static String logTag = "RepostDataHelper";

	@Override
	public boolean prepare(LeChatInfo info) {

		return true;
	}

	@Override
	public boolean checkSendResult(LeChatInfo info, LeChatInfo old) {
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
		if (info.getType() != 30 && info.getType() != 31
				&& info.getType() != 33) {
			new LeChatNetImpl().sendChatMsg(info.getType(), info.getSource(), info.getTo(), info.getStrSpec1(), info.getImageNetURL(), info.getRation(),
					new RepostResultCallbackWithSpec(RepostDataHelper.this, info, callback));
		} else {
			new LeChatNetImpl().updateGroupMsg(info.getType(), info.getTo(), info.getStrSpec1(), info.getContent(), info.getImageNetURL(), info.getRation(),
					info.getIntSpec1(), new RepostResultCallback(RepostDataHelper.this, info, callback), info.getSource());
		}

		// Always true, so sendInfo appends the message and posts code 0 before the network result
		// arrives.
		return true;
	}
}
