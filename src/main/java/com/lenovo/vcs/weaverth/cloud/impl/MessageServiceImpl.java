/*
 * Network-first message service: each call goes to MessageServiceNetImpl, and local storage is
 * touched only when the network Result has a non-null value and a null text. For clear, read,
 * batch read and delete, the matching MessageServiceCacheImpl method runs only if that value is
 * also true. queryList instead writes the fetched messages into MsgCacheService through
 * batchInsert. getUnreadCount passes straight through. The network Result is always returned, so
 * cache outcomes never reach the caller.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.MsgCacheService;
import com.lenovo.vcs.weaverth.cloud.IMsgService;
import com.lenovo.vctl.weaverth.model.MessageInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public class MessageServiceImpl implements IMsgService {

    private Context mContext;

    /**
     * Both collaborators are reached through IMsgService, so either could be swapped for another
     * implementation of the interface.
     */
    private IMsgService mNetService;
    private IMsgService mCacheService;

    /**
     * A separate cache instance used only by queryList to store fetched messages.
     */
    private MsgCacheService mMsgCache;

    public MessageServiceImpl(Context context) {
        mContext = context;
        mNetService = new MessageServiceNetImpl(context);
        mCacheService = new MessageServiceCacheImpl(context);

        mMsgCache = new MsgCacheService(mContext);
    }

    @Override
    public Result<Boolean> clearMsg(String token, String value) {
        Result<Boolean> results = mNetService.clearMsg(token, value);
        // For example, a value of false with a null text counts as a valid answer but leaves the
        // cache untouched.
        if (results != null && results.value != null && results.text == null) {
            if (results.value) {
                mCacheService.clearMsg(token, value);
            }
        }

        return results;
    }

    @Override
    public Result<Integer> getUnreadCount(String token) {
        return mNetService.getUnreadCount(token);
    }

    @Override
    public Result<Boolean> setupReadMsg(String token, int msgId) {
        // 网络读 数据库读
        Result<Boolean> results = mNetService.setupReadMsg(token, msgId);

        if (results != null && results.value != null && results.text == null) {

            if (results.value) {
                mCacheService.setupReadMsg(token, msgId);
            }
        }
        return results;
    }

    @Override
    public Result<List<MessageInfo>> queryList(String token, String userId, int offset, String lenovoId, boolean hasRead) {
        // 网络读 数据库写
        Result<List<MessageInfo>> results = mNetService.queryList(token, userId, offset, lenovoId, hasRead);
        // The fetched list is inserted as returned, including when it is empty.
        if (results != null && results.value != null && results.text == null) {
            List<MessageInfo> list = results.value;
            mMsgCache.batchInsert(list);
        }

        return results;
    }

    @Override
    public Result<Boolean> setupReadBatchMsg(String token) {
        Result<Boolean> results = mNetService.setupReadBatchMsg(token);
        // The cache marks all of its messages read only after the server reports true.
        if (results != null && results.value != null && results.text == null) {

            if (results.value) {
                mCacheService.setupReadBatchMsg(token);
            }
        }
        return results;
    }

    @Override
    public Result<Boolean> deleteMsg(String token, int msgId) {
        Result<Boolean> results = mNetService.deleteMsg(token, msgId);

        // The cached copy of msgId is removed only after the server confirms the delete with true.
        if (results != null && results.value != null && results.text == null) {

            if (results.value) {
                mCacheService.deleteMsg(token, msgId);
            }
        }
        return results;
    }

}
