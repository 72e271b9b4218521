/*
 * Handles a page of older messages with one contact fetched from the server. With a signed-in
 * account, a non-null successful result is inserted into the local store, posted as a type 16
 * event with mode 1, and followed by a type 11 event whose hasMore flag says whether to offer
 * loading further. A null result posts type 11 with hasMore false and then type 10. A failed
 * response is logged and posts type 10. Without an account nothing happens.
 */
package com.lenovo.vcs.weaverth.dialogue.data;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class HistoryLoadCallback implements IHttpCallback<LeChatInfo> {
	final ChatDataManager manager;
    final String otherUserId;
    final String lastServerId; 
    HistoryLoadCallback(ChatDataManager manager, String otherUserId, String lastServerId) {
        this.manager = manager;
        this.otherUserId = otherUserId;
        this.lastServerId = lastServerId;
    }
    @Override
    public void onResult(Response<List<LeChatInfo>> response) {
        List<LeChatInfo> results;
        // Checked before the response is examined, so with no account even a failed request posts
        // nothing.
        if (manager.getCurrentAccount() == null) {
            return;
        }
        if (response.isSuccess()) {
            results = response.result;
            if (results != null) {
                manager.chatDao.insertAll(results);
                manager.postNotify(ChatDataEvent.create(16,
                        manager.getCurrentAccount().getUserId(), otherUserId).setServerId(lastServerId).setChatInfos(results).setMode(1));
                // The threshold is 20: for example 20 results set hasMore true, while 19 or fewer
                // set it false. An empty non-null list still posts type 16 followed by hasMore
                // false, but no type 10.
                if (results.size() >= 20) {
                	manager.postNotify(ChatDataEvent.create(11, manager.getCurrentAccount().getUserId(), otherUserId).setHasMore(true));
                } else {
                	manager.postNotify(ChatDataEvent.create(11,
                            manager.getCurrentAccount().getUserId(), otherUserId).setHasMore(false));
                }
            } else {
            	manager.postNotify(ChatDataEvent.create(11,
                        manager.getCurrentAccount().getUserId(), otherUserId).setHasMore(false));
            	manager.postNotify(ChatDataEvent.create(10,
                        manager.getCurrentAccount().getUserId(), otherUserId));
            }
        } else {
        	Logger.error("LeChatManager", "get msg from server failed");
        	manager.postNotify(ChatDataEvent.create(10,
                    manager.getCurrentAccount().getUserId(), otherUserId));
        }
    }
}
