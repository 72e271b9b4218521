/*
 * Finishes a message sent through sendChatMsg. A successful response with at least one entry sets
 * status 3, takes the message's own uuid as its server id and passes it to
 * ChatDataManager.updateInfo. Other responses leave it unchanged. The caller's callback, when
 * non-null, then receives each response.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class RepostResultCallbackWithSpec implements IHttpCallback<LeChatInfo> {
	final RepostDataHelper owner;
	final LeChatInfo info;
	final IHttpCallback callback;

	RepostResultCallbackWithSpec(RepostDataHelper _owner, LeChatInfo _info,
			IHttpCallback _callback) {
		owner = _owner;
		info = _info;
		callback = _callback;
	}

	@Override
	public void onResult(Response<List<LeChatInfo>> result) {
		if (result.isSuccess() && result.result != null
				&& result.result.size() > 0) {
			info.setMsgStatus(3);
			info.setServerid(info.getUuid());
			ChatDataManager.getInstance().updateInfo(info);
		}
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
