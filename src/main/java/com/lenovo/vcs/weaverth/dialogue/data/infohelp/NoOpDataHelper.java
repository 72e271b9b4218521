/*
 * Fallback for types without a dedicated helper: each method does no work and returns true, so
 * received messages are inserted at once and sends count as started and successful.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

public class NoOpDataHelper implements DataHelper {
	@Override
	public boolean prepare(LeChatInfo info) {

		return true;
	}

	@Override
	public boolean checkSendResult(LeChatInfo info, LeChatInfo old) {
		return true;
	}

	@Override
	public boolean send(LeChatInfo info, IHttpCallback<LeChatInfo> callback) {

		return true;
	}

}
