/*
 * Local-only history service over the dialog history cache and message cache obtained from
 * CacheShell. deleteContact removes the history rows for a user and, when a current account is
 * known, the successful and failed messages between that account and the user. It then broadcasts
 * the deleted user id. queryList reads cached history, while setupRead and setAllRead zero unread
 * counts on the rows found and write them back. Both read methods return null when their query
 * finds no list.
 */
package com.lenovo.vcs.weaverth.cloud.impl;

import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.DialogHistoryCacheService;
import com.lenovo.vcs.weaverth.cache.service.LeChatCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.IHistoryService;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;

import java.util.List;

public class HistoryServiceCacheImpl implements IHistoryService {

    private DialogHistoryCacheService mHistoryCache;
    private LeChatCacheService mMessageCache;
    /**
     * Used only to find the current user's id for message deletion.
     */
    private IAccountService amAccountService;

    private Context mContext;

    public HistoryServiceCacheImpl(Context context) {
        mContext = context;
        CacheShell cache = new CacheShell(context);
        mHistoryCache = cache.getDialogHistoryCache();
        mMessageCache = cache.getMessageCache();
        amAccountService = new AccountServiceImpl(mContext);
    }

    @Override
    public Result<Boolean> deleteContact(String token, String userId) {
        Result<Boolean> result = new Result<Boolean>();
        // Only the history delete's outcome becomes the returned value; the message deletions
        // below do not affect it.
        result.value = mHistoryCache.batchDelete(8, userId);

        AccountDetailInfo currAccount = amAccountService.getCurrentAccount();
        // Without a current account the messages are left in place while the history rows are
        // still deleted.
        if (currAccount != null && currAccount.getUserId() != null) {
            mMessageCache.deleteAllSuccess(currAccount.getUserId(), userId);
            mMessageCache.deleteAllFailed(currAccount.getUserId(), userId);
        }

        // The broadcast is sent whatever the outcome of the deletes, with the user id under the
        // extra "key".
        Intent intent = new Intent();
        intent.setAction("com.lenovo.vctl.weaverth.phone.history.deletesingle");
        intent.putExtra("key", userId);
        mContext.sendBroadcast(intent);
        return result;
    }

    @Override
    public Result<List<HistoryInfo>> queryList(String token,
            int offset, int limit, String key) {
        Result<List<HistoryInfo>> result = new Result<List<HistoryInfo>>();
        // The value is the cache query result for key, passed on as is.
        result.value = mHistoryCache.query(5, key);

        return result;
    }

    @Override
    public Result<Boolean> setupRead(String token, String key, String value) {
        // Only the first matching row is reset; any further matches keep their unread counts.
        List<HistoryInfo> hisList = mHistoryCache.query(8, key, value);
        if (hisList != null && hisList.size() > 0) {
            HistoryInfo info = hisList.get(0);
            info.setUnReadNum(0);
            Result<Boolean> result = new Result<Boolean>();
            result.value = mHistoryCache.update(info);
            return result;
        }
        // Returns null, not an empty Result, when no row matches.
        return null;
    }

    @Override
    public Result<Boolean> setAllRead(String token) {
        AccountTokenHelper accountTokenHelper = new AccountTokenHelper(mContext);
        // The current account comes from AccountTokenHelper here, not from amAccountService, and
        // its user id keys the query.
        AccountDetailInfo local = accountTokenHelper.getCurrentAccount();
        List<HistoryInfo> hisList = mHistoryCache.query(5, local.getUserId());
        if (hisList != null) {
            for (int idx = 0; idx < hisList.size(); idx++) {
                HistoryInfo info = hisList.get(idx);
                info.setUnReadNum(0);
            }
            // The batch result is returned to the caller.
            Result<Boolean> result = new Result<Boolean>();
            // Runs even for an empty non-null list, so the caller always gets a Result when the
            // query returned a list.
            result.value = mHistoryCache.batchUpdate(hisList);
            return result;
        }
        return null;
    }

}
