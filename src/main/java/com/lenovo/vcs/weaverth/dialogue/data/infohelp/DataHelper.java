/*
 * Per-type strategy chosen by LeChatInfoHelper.getHelper: prepare decides whether a received
 * message is stored now, send starts delivery, and checkSendResult judges a send outcome.
 */
package com.lenovo.vcs.weaverth.dialogue.data.infohelp;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

public interface DataHelper {

	public boolean prepare(LeChatInfo info);

	public boolean checkSendResult(LeChatInfo info, LeChatInfo old);

	public boolean send(LeChatInfo info, IHttpCallback<LeChatInfo> callback);
}
