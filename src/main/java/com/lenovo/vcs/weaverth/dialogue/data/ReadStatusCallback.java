/*
 * After the server acknowledges a read-status report, marks the messages between accountInfo's
 * user and contactId as read in the local store; a failed response changes nothing locally.
 */
package com.lenovo.vcs.weaverth.dialogue.data;

import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.List;

class ReadStatusCallback implements IHttpCallback<Boolean> {
    final ChatDataManager manager;
    /**
     * Captured when the callback is built, so the local update uses this user even if the current
     * account changes before the response arrives.
     */
    final AccountInfo accountInfo;
    final String contactId;
    ReadStatusCallback(ChatDataManager manager, AccountInfo accountInfo, String contactId) {
        this.manager = manager;
        this.accountInfo = accountInfo;
        this.contactId = contactId;
    }
    @Override
    public void onResult(Response<List<Boolean>> response) { 
        if (response.isSuccess()) {
            manager.chatDao.markRead(accountInfo.getUserId(), contactId);
        }
    }
}
