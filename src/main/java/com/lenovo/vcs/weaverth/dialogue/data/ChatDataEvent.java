/*
 * Carries a chat data change from the data layer to listeners as an Event with an integer type.
 * The static create and every setter return the same instance, so callers build an event in one
 * chained expression, e.g. create(13, userId,
 * otherUserId).setServerId(id).setChatInfos(list).setMode(0). Fields left unset keep their
 * defaults: empty strings, null info and list, hasMore true and zero counts; extraText and
 * extraCount have no setter and are set directly.
 */
package com.lenovo.vcs.weaverth.dialogue.data;

import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vctl.weaverth.phone.event.Event;

import java.util.List;

public class ChatDataEvent extends Event{
	public LeChatInfo chatInfo = null;
    public String contactId = "";
    public String userId = "";
    public String extraText = "";
    /**
     * Defaults to true, so an event reports no further history only when setHasMore(false) is
     * called.
     */
    public boolean hasMore = true;
    public List<LeChatInfo> chatInfos = null;
    public String serverId = "";
    public int mode = 0;
    public int unreadCount = 0;
    public int extraCount = 0;

    /**
     * Callers in this package pass either the current account's id and the other user's id, or a
     * message's user id and owner id.
     */
    public ChatDataEvent(int type, String userId, String contactId) {
        super(type);
        this.userId = userId;
        this.contactId = contactId;
    }

    public static ChatDataEvent create(int type, String userId, String contactId) {
        return new ChatDataEvent(type, userId, contactId);
    }

    public ChatDataEvent setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ChatDataEvent setChatInfo(LeChatInfo info) {
        this.chatInfo = info;
        return this;
    }

    public ChatDataEvent setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public ChatDataEvent setChatInfos(List<LeChatInfo> results) {
        this.chatInfos = results;
        return this;
    }

    public ChatDataEvent setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    public ChatDataEvent setUnreadCount(int count) {
        this.unreadCount = count;
        return this;
    }
}
