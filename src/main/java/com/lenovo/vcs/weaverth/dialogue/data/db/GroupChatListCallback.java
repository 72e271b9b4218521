/*
 * Converts a page of group chat history from ChatInfo to LeChatInfo through ChatInfoConverter and
 * hands it on. Unlike the one-to-one ChatListCallback, it leaves owner ids as the server sent
 * them. The response's exception is forwarded on both paths, and the result is null on failure.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class GroupChatListCallback implements IHttpCallback<ChatInfo> {

    final LeChatNetImpl owner;
    final IHttpCallback<LeChatInfo> callback;

    GroupChatListCallback(LeChatNetImpl owner,
                          IHttpCallback<LeChatInfo> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Response<List<ChatInfo>> response) {
        Response<List<LeChatInfo>> emitResponse;
        if (response.isSuccess()) {
            // The exception is passed along even when the response reports success.
            emitResponse = Response.result(ChatInfoConverter.convertInfoList(
                    YouyueApplication.getInstance(), response.result), response.exception);
            this.callback.onResult(emitResponse);
        } else {
            emitResponse = Response.result(null,
                    response.exception);
            this.callback.onResult(emitResponse);
        }

    }

}
