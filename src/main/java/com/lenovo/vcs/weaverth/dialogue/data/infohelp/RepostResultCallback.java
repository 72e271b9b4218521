/*
 * Finishes a group update from RepostDataHelper. A successful response with at least one entry
 * sets status 3, uses the message's own uuid as its server id and passes it to
 * ChatDataManager.updateInfo. Any other response leaves the message unchanged. The caller's
 * callback, when non-null, then gets every response.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class RepostResultCallback implements IHttpCallback<LeChatInfo> {
	final RepostDataHelper owner;
	final LeChatInfo info;
	final IHttpCallback callback;

	RepostResultCallback(RepostDataHelper _owner, LeChatInfo _info,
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
