/*
 * Forwards the response of a group message edit to the caller unchanged, since it already arrives
 * typed as LeChatInfo. If the caller's callback is null, the result is dropped.
 */
package com.lenovo.vcs.weaverth.dialogue.data.db;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class GroupMsgEditCallback implements IHttpCallback<LeChatInfo> {

    final LeChatNetImpl owner;
    final IHttpCallback<LeChatInfo> callback;

    GroupMsgEditCallback(LeChatNetImpl owner,
                         IHttpCallback<LeChatInfo> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Response<List<LeChatInfo>> response) {
        if (callback != null) {
            this.callback.onResult(response);
        }
    }

}
