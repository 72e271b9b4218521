/*
 * When the server response arrives, marks the message as played in the local store, keyed by its
 * user id, owner id and server id. The response is not checked, so success and failure alike
 * update the store.
 */
package com.lenovo.vcs.weaverth.dialogue.data;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class ServerSyncCallback implements IHttpCallback<Boolean> {
    final ChatDataManager manager;
    final LeChatInfo info;
    ServerSyncCallback(ChatDataManager manager, LeChatInfo info) {
        this.manager = manager;
        this.info = info;
    }
    @Override
    public void onResult(Response<List<Boolean>> response) { 
        manager.chatDao.markPlayed(info.getmUserId(), info.getOwnerId(), info.getServerid());
    }
}
