/*
 * Cache-only message service over MsgCacheService, making no network calls. MessageServiceImpl
 * invokes it only after the network confirms a change. Each method returns a Result holding the
 * cache operation's outcome, except getUnreadCount, which returns null. queryList returns every
 * message from queryAllMessage.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.MsgCacheService;
import com.lenovo.vcs.weaverth.cloud.IMsgService;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.ArrayList;
import java.util.List;

public class MessageServiceCacheImpl implements IMsgService {

    private MsgCacheService mMsgache;

    public MessageServiceCacheImpl(Context context) {
        mMsgache = new MsgCacheService(context);
    }

    @Override
    public Result<Boolean> clearMsg(String token, String value) {
        Result<Boolean> results = new Result<Boolean>();

        // The value is the batchDelete result for the given value.
        results.value = mMsgache.batchDelete(5, value);
        return results;
    }

    @Override
    public Result<Integer> getUnreadCount(String token) {
        // There is no cached unread count; callers get null rather than a Result.
        return null;
    }

    @Override
    public Result<Boolean> setupReadMsg(String token, int msgId) {
        Result<Boolean> results = new Result<Boolean>();
        // The int id is boxed for the lookup. Only the first match is marked read with unread
        // count 0; if nothing matches, value stays null.
        List<MessageInfo> msgList = mMsgache
                .queryMessageByInfoid(Integer.valueOf(msgId));
        if (msgList != null && msgList.size() > 0) {
            MessageInfo message = msgList.get(0);
            message.setMsgRead(1);
            message.setUnreadNum(0);
            results.value = mMsgache.update(message);
        }
        return results;
    }

    @Override
    public Result<List<MessageInfo>> queryList(String token, String userId, int offset, String lenovoId, boolean hasRead) {
        Result<List<MessageInfo>> results = new Result<List<MessageInfo>>();
        results.value = mMsgache.queryAllMessage();

        return results;
    }

    @Override
    public Result<Boolean> setupReadBatchMsg(String token) {
        Result<Boolean> results = new Result<Boolean>();
        List<MessageInfo> dbMsgList = new ArrayList<MessageInfo>();

        List<MessageInfo> msgList = mMsgache.queryAllMessage();

        // Every cached message is marked read, and they are written back through
        // batchInsert, not update.
        if (msgList != null && msgList.size() > 0) {
            for (MessageInfo message : msgList) {
                message.setMsgRead(1);
                dbMsgList.add(message);
            }
        }

        // When the cache is empty, an empty list is still passed to batchInsert and its result is
        // returned.
        results.value = mMsgache.batchInsert(dbMsgList);

        return results;
    }

    @Override
    public Result<Boolean> deleteMsg(String token, int msgId) {
        Result<Boolean> results = new Result<Boolean>();
        // delete takes a list, so a MessageInfo carrying only the id is wrapped in a one-element
        // list.
        MessageInfo msgInfo = new MessageInfo();
        msgInfo.setId(msgId);
        List<MessageInfo> msgList = new ArrayList<MessageInfo>();
        msgList.add(msgInfo);
        results.value = mMsgache.delete(msgList);

        return results;
    }

}
