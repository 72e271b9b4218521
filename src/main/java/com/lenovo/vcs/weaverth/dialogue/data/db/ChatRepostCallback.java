/*
 * Reports the result of sending a one-to-one chat message. On success only the first ChatInfo in
 * the response is converted to a LeChatInfo and emitted as a one-element list. On failure the
 * response's error info becomes the message of a WeaverException with a null code.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.ArrayList;
import java.util.List;

class ChatRepostCallback implements IHttpCallback<ChatInfo> {

    final LeChatNetImpl owner;
    final IHttpCallback<LeChatInfo> callback;

    ChatRepostCallback(LeChatNetImpl owner,
                       IHttpCallback<LeChatInfo> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Response<List<ChatInfo>> response) {
        Response<List<LeChatInfo>> emitResponse;
        if (response.isSuccess()) {
            // Any further entries in the result are ignored. An empty result list makes get(0)
            // throw IndexOutOfBoundsException.
            ChatInfo chatInfo = response.result.get(0);
            LeChatInfo leChatInfo = ChatInfoConverter.convertToLeChatInfo(
                    YouyueApplication.getInstance(), chatInfo);
            List<LeChatInfo> chatInfoList = new ArrayList<LeChatInfo>();
            chatInfoList.add(leChatInfo);
            emitResponse = Response.result(chatInfoList, null);
            this.callback.onResult(emitResponse);
        } else {
            // The original exception is not forwarded, only its error info text.
            Response<List<LeChatInfo>> errorResponse = Response.result(null,
                    new WeaverException(null, response.getErrorInfo()));
            this.callback.onResult(errorResponse);
        }
    }
}
