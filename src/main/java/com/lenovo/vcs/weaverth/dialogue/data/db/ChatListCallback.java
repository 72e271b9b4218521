/*
 * Adapts a page of one-to-one chat history from ChatInfo to LeChatInfo. Messages without an owner
 * id are first stamped with the conversation's target id and source 1. The whole list is then
 * converted through ChatInfoConverter using the application context. A failed response yields a
 * null result that carries the original exception.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vcs.weaverth.dialogue.ChatInfoConverter;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class ChatListCallback implements IHttpCallback<ChatInfo> {

    final LeChatNetImpl owner;
    /**
     * The friend id the page was fetched for; it becomes the owner of any message that arrives
     * without one.
     */
    final String targetId;
    final IHttpCallback<LeChatInfo> callback;

    ChatListCallback(LeChatNetImpl owner, String targetId, IHttpCallback<LeChatInfo> callback) {
        this.owner = owner;
        this.targetId = targetId;
        this.callback = callback;
    }

    @Override
    public void onResult(Response<List<ChatInfo>> response) {
        Response<List<LeChatInfo>> emitResponse;
        if (response.isSuccess()) {
            // The page is one conversation: its messages belong to the other party's one-to-one
            // chat.
            for (int i = 0; response.result != null && i < response.result.size(); i++) {
                ChatInfo chat = response.result.get(i);
                // Both a null and an empty owner id count as missing; owner ids that are already
                // set are kept, and so is their source.
                if (chat.getOwnerId() == null || chat.getOwnerId().isEmpty()) {
                    chat.setOwnerId(targetId);
                    chat.setSource(1);
                }
            }
            // Conversion runs after the loop so the converter sees the filled-in owner ids. The
            // response's exception is passed along even on success.
            emitResponse = Response.result(ChatInfoConverter.convertInfoList(YouyueApplication.getInstance(),
                    response.result), response.exception);
            this.callback.onResult(emitResponse);
        } else {
            emitResponse = Response.result(null,
                    response.exception);
            this.callback.onResult(emitResponse);
        }
    }

}
