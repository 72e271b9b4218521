/*
 * Receives a server list of chat messages with one contact and makes the local store match it. On
 * success with a signed-in account, it replaces the stored messages between that account and
 * otherUserId, keyed by lastServerId, and then posts a type 13 event carrying the list, that
 * server id and mode 0. A failed response is only logged.
 */
package com.lenovo.vcs.weaverth.dialogue.data;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class ChatListCallback implements IHttpCallback<LeChatInfo> {
    final ChatDataManager manager;
    final String otherUserId;
    /**
     * Passed both to replaceMsgs and to the event, so listeners know which range the list
     * replaced.
     */
    final String lastServerId; 
    ChatListCallback(ChatDataManager manager, String otherUserId, String lastServerId) {
        this.manager = manager;
        this.otherUserId = otherUserId;
        this.lastServerId = lastServerId;
    }
    @Override
    public void onResult(Response<List<LeChatInfo>> response) {
        if (response.isSuccess()) {
        	List<LeChatInfo> results = response.result;
            // With no signed-in account the result is dropped: nothing is stored and nothing is
            // posted.
            if (manager.getCurrentAccount() == null) {
                return;
            }
            manager.chatDao.replaceMsgs(manager.getCurrentAccount().getUserId(), otherUserId, lastServerId, results);
            manager. postNotify(ChatDataEvent.create(13,
                    manager.getCurrentAccount().getUserId(), otherUserId).setServerId(lastServerId).setChatInfos(results).setMode(0));
        } else {
        	Logger.error("LeChatManager", "get msg from server failed");
        }
    }
}
