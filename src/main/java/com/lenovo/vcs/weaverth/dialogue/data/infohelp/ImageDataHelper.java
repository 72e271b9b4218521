/*
 * Handles image messages (type 2). It builds the record with its stored and network image URLs and
 * the ratio string. send uploads the stored file through sendPhotoMsg, and ImageUploadCallback
 * records the result. checkSendResult applies an outcome to the matching record already in the
 * conversation.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.db.LeChatNetImpl;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

public class ImageDataHelper implements DataHelper {

	public static LeChatInfo createImageMessage(String sender, String receiver, 
			String storedURL, String netURL, long notify_sequence, String imgRatio, long localMsgTime,
			boolean mIsMyself) {
		LeChatInfo info = new LeChatInfo(2, sender, receiver, localMsgTime);

		info.setMsgStatus(0);
		info.setImageStoreURL(storedURL);
		info.setImageNetURL(netURL);
		info.setOpposing(mIsMyself);
		// When mIsMyself is true the sender owns the record and the receiver is its peer;
		// otherwise the roles swap.
		if (mIsMyself) {
			info.setOwnerId(sender);
			info.setmUserId(receiver);
		} else {
			info.setOwnerId(receiver);
			info.setmUserId(sender);
		}
		info.setRation(imgRatio);
		return info;
	}

	@Override
	public boolean prepare(LeChatInfo info) {
		return true;
	}

	@Override
	public boolean checkSendResult(LeChatInfo info, LeChatInfo old) {
		// With no old record only the failed flag decides. With one, success resets it to status 0
		// and copies the new local time when that is non-null, and failure sets 5.
		boolean isSucceed = !info.isFailed();
		if (old == null) {
			return isSucceed;
		}
		if (isSucceed) {
			old.setMsgStatus(0);
			Long msgtime = info.getLocalMsgtime();
			if (msgtime != null) {
				old.setLocalMsgtime(msgtime);
			}
		} else {
			old.setMsgStatus(5);
		}
		return isSucceed;
	}

	@Override
	public boolean send(LeChatInfo info, IHttpCallback<LeChatInfo> callback) {
		LeChatNetImpl leimpl = new LeChatNetImpl();
		leimpl.sendPhotoMsg(info.getImageStoreURL(), info.getTo(), info.getRation(), info.getSource(), new ImageUploadCallback(ImageDataHelper.this, info));

		return true;
	}

}
