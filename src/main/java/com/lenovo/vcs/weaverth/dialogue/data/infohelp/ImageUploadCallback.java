/*
 * Finishes an outgoing image upload. A successful response with at least one entry copies that
 * entry's server id and image network URL onto the local message and sets status 3. Any other
 * non-null response sets status 5, ChatDataManager.updateInfo gets the message in both cases, and
 * a null response leaves it untouched.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class ImageUploadCallback implements IHttpCallback<LeChatInfo> {

	final ImageDataHelper owner;
	final LeChatInfo info;

	ImageUploadCallback(ImageDataHelper imageDataHelper, LeChatInfo _info) {
		owner = imageDataHelper;
		info = _info;
	}

	@Override
	public void onResult(Response<List<LeChatInfo>> result) {
		if (result != null) {
			if (result.isSuccess() && result.result != null && result.result.size() > 0) {
				LeChatInfo recvdInfo = result.result.get(0);
				info.setServerid(recvdInfo.getServerid());
				info.setImageNetURL(recvdInfo.getImageNetURL());
				info.setMsgStatus(3);
				ChatDataManager.getInstance().updateInfo(info);
			} else {
				info.setMsgStatus(5);
				ChatDataManager.getInstance().updateInfo(info);
			}
		}
	}
}
