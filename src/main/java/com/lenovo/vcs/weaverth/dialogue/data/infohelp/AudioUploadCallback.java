/*
 * Finishes an outgoing voice upload. A successful response with at least one entry copies that
 * entry's server id and network URL onto the local message and sets status 3. Any other non-null
 * response sets status 5, and ChatDataManager.updateInfo gets the message in both cases, while a
 * null response changes nothing.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class AudioUploadCallback implements IHttpCallback<LeChatInfo> {
	final AudioDataHelper owner;
	final LeChatInfo info;

	AudioUploadCallback(AudioDataHelper _owner, LeChatInfo _info) {
		owner = _owner;
		info = _info;
	}

	@Override
	public void onResult(Response<List<LeChatInfo>> result) {
		if (result != null) {
			if (result.isSuccess() && result.result != null && result.result.size() > 0) {
				LeChatInfo recvdInfo = result.result.get(0);
				info.setServerid(recvdInfo.getServerid());
				info.setNetURL(recvdInfo.getNetURL());
				info.setMsgStatus(3);
				ChatDataManager.getInstance().updateInfo(info);
			} else {
				info.setMsgStatus(5);
				ChatDataManager.getInstance().updateInfo(info);
			}
		}
	}
}
