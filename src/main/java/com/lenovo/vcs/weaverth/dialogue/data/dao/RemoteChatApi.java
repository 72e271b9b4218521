/*
 * Declares server-side chat calls: marking a message played, marking a conversation read, fetching
 * a page of messages from a start id in a given direction, and deleting by sid. Each call answers
 * through an IHttpCallback.
 */
package com.lenovo.vcs.weaverth.dialogue.data.dao;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

public interface RemoteChatApi {

    void markRemotePlayed(String targetId, int userId, String uuid,
            IHttpCallback<Boolean> callback);

    void markRemoteRead(String targetId, int userId, IHttpCallback<Boolean> callback);

    void fetchRemoteMsgs(String targetId, String userId, int startId, int requestCount,
            int direction, IHttpCallback<LeChatInfo> callback);

    void deleteRemote(String userId, IHttpCallback<Boolean> callback, int sid);

}
