/*
 * Declares local storage for one conversation's messages and draft, keyed by myId and the other
 * user's id, with LeChatDbImpl as the shown implementation backed by a cache service. Messages are
 * found by server id or by uuid, and insert, update and delete take whole LeChatInfo objects.
 */
package com.lenovo.vcs.weaverth.dialogue.data.dao;

import com.lenovo.vcs.weaverth.dialogue.ChatDraft;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;

import java.util.ArrayList;
import java.util.List;

public interface LeChatDao {

    ArrayList<LeChatInfo> getOldMsgs(String myId, String userId, String serverId, int count);

    void markRead(String myId, String userId);

    void saveSession(String myId, String userId, ChatDraft chatDraft);

    void markPlayed(String myId, String userId, String uuid);

    boolean insert(LeChatInfo newModfiledInfo);

    boolean insertAll(List<LeChatInfo> newInfos);

    ChatDraft getSession(String myId, String userId);

    void update(LeChatInfo mInfo);

    boolean delete(LeChatInfo oldInfo);

    boolean deleteAll(String myId, String userId);

    String getLastServerId(String myId, String userId);

    boolean deleteFailed(LeChatInfo mInfo);

    List<LeChatInfo> replaceMsgs(final String myId, final String userId, String startId,
            List<LeChatInfo> newInfos);

}
