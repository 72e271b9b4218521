/*
 * Declares chat-history operations keyed by a token and an attendee id: paged listing, deletion,
 * listing all unread entries, and marking entries as audio-played or all read. Every method
 * returns its payload or success flag inside a Result.
 */
package com.lenovo.vcs.weaverth.cloud;

import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public interface IChatInfoService {
    /**
     * A page is bounded by a start and an end chat id plus pagingTag; keyword and direction are
     * boxed Integers, so callers may pass null for them.
     */
    public Result<List<ChatInfo>> listChatInfo(String token, String attendeeId, String startChatId, String endChatId,
            String pagingTag, Integer keyword, Integer direction);

    /**
     * The async flag is an int here but a String in deleteAllChatInfo.
     */
    public Result<Boolean> deleteChatInfo(String token, String attendeeId, String startChatId,
            Integer direction, String chatId, int async);

    // clear all message of the token
    public Result<Boolean> deleteAllChatInfo(String token, String async);

    public Result<List<ChatInfo>> listallunread(String token);

    public Result<Boolean> setaudioplay(String token, String attendeeId, String chatId, String messageId, String type);

    public Result<Boolean> setallread(String token, String attendeeId);
}
