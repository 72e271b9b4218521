/*
 * Completes an incoming voice message when its download returns. A successful response with at
 * least one entry stores the first model's local path and sets status 4, and any other response
 * sets status 6. Either way the message goes to ChatDataManager.storeInfo.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class AudioDownloadCallback implements IHttpCallback<AudioModel> {

	final AudioDataHelper owner;
	final LeChatInfo info;

	public AudioDownloadCallback(AudioDataHelper _owner, LeChatInfo _info) {
		super();
		owner = _owner;
		info = _info;
	}

	@Override
	public void onResult(Response<List<AudioModel>> result) {
		if (result.isSuccess() && result.result != null && result.result.size() > 0) {
			AudioModel model = result.result.get(0);
			info.setStoredURL(model.getLocal_url());
			info.setMsgStatus(4);
		} else {
			info.setMsgStatus(6);
		}

		ChatDataManager.getInstance().storeInfo(info, true, true);
	}

}
