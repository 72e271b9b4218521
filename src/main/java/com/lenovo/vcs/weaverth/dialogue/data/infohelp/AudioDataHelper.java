/*
 * Handles voice messages (type 4). It builds the message record, and for both receiving and
 * sending it hands the network work to LeChatNetImpl, whose callback finishes the job later.
 * Receiving starts a download and returns false, so the caller does not insert the record itself.
 * Sending starts an upload and reports it as started at once.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.db.LeChatNetImpl;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

public class AudioDataHelper implements DataHelper {

	/**
	 * isLocalSend decides who owns the record: a local send is owned by the sender with the
	 * receiver as peer, and an incoming message is owned by the receiver with the sender as peer.
	 */
	public static LeChatInfo createAudioMessage(String sender, String receiver, String storeUrl, String netUrl, long time, long sequence, boolean isLocalSend, int clientType) {
		LeChatInfo info = new LeChatInfo(4, sender, receiver, sequence);
		info.setMsgStatus(0);
		info.setStoredURL(storeUrl);
		info.setNetURL(netUrl);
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

	@Override
	public boolean prepare(LeChatInfo info) {
		// The info is stored by the callback once the audio download finishes
		LeChatNetImpl leimpl = new LeChatNetImpl();
		leimpl.downloadAudio(info.getNetURL(), info.getSource(), null, null, new AudioDownloadCallback(this, info));

		return false;
	}

	@Override
	public boolean checkSendResult(LeChatInfo info, LeChatInfo old) {
		// Only the new record's failed flag decides here, and the matching conversation record is
		// left unchanged.
		return !info.isFailed();
	}

	@Override
	public boolean send(LeChatInfo info, IHttpCallback<LeChatInfo> callback) {
		LeChatNetImpl leimpl = new LeChatNetImpl();
		// The passed callback is not forwarded; the outcome reaches ChatDataManager through
		// AudioUploadCallback.
		leimpl.sendAudioMsg(info.getStoredURL(), info.getTo(), info.getSource(), info.getTimeLen(), null, new AudioUploadCallback(this, info));

		return true;
	}

}
