/*
 * Loads the contact history list from the server and merges it with the history rows cached on the
 * device, then hands the merged list to the history list view. exec builds the merged result. For
 * each server entry it sums unread counts, applies top times from the cache and keeps local drafts
 * or newer local messages. It then appends contacts known only locally, sorts the list and writes
 * it back to the cache. op runs after exec and publishes the list and the unread total through
 * HistoryListViewDataHelper.
 */
package com.lenovo.vcs.weaverth.dialog.history.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.DialogHistoryCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.IHistoryService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.HistoryServiceNetImpl;
import com.lenovo.vcs.weaverth.dialog.TimeUtil;
import com.lenovo.vcs.weaverth.dialog.history.ContactHistoryEntity;
import com.lenovo.vcs.weaverth.dialog.history.HistoryListViewDataHelper;
import com.lenovo.vcs.weaverth.dialog.history.util.HistoryUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RefreshHistoryListOp extends AbstractCtxOp<Context> {
    private static final String TAG = "RefreshHistoryListOp";

    private IAccountService accountService;

    /**
     * Both values are read once, at construction, from the current account and are used for the
     * server query and the top-time lookup. The local cache query re-reads the user id through
     * getAccount.
     */
    private String mToken, mMasterId;

    private IHistoryService mHistoryNetService;

    private DialogHistoryCacheService mHistoryCache;

    /**
     * The server response. exec also adds the local-only rows to ret, so the cache write-back and
     * the size check in op both see the merged set.
     */
    private ResultObj<List<HistoryInfo>> result;

    List<ContactHistoryEntity> list = new ArrayList<ContactHistoryEntity>();

    /**
     * Sum of the positive unread counts over the server entries. For example, entries with 3, 0
     * and 2 unread give 5.
     */
    private int tagUnread = 0;

    public RefreshHistoryListOp(Context context) {
        super(context);
        accountService = new AccountServiceImpl(context);
        mToken = accountService.getCurrentAccount().getToken();
        mMasterId = accountService.getCurrentAccount().getUserId();
        mHistoryNetService = new HistoryServiceNetImpl(context);
        CacheShell cacheShell = new CacheShell(context);
        mHistoryCache = cacheShell.getDialogHistoryCache();
    }

    @Override
    protected void exec() throws Exception {
        result = mHistoryNetService.queryList(mToken, 0, 0, mMasterId);
        // contact id -> top time
        HashMap<String, Long> topModel = mHistoryCache.queryIsTop(mMasterId, null);
        // Local rows are keyed by contact id. If two rows share an id, the later one in the list
        // replaces the earlier one in oldMap.
        List<HistoryInfo> oldList = mHistoryCache.query(5, getAccount().getUserId());
        HashMap<String, HistoryInfo> oldMap = new HashMap<String, HistoryInfo>();
        for (int i = 0; i < oldList.size(); i++) {
            HistoryInfo info = oldList.get(i);
            oldMap.put(info.getContactId(), info);
        }
        Logger.i(TAG, "History list from server:" + result.ret + ", error:" + result.txt);
        // With no server list, exec returns before merging. The list stays empty and nothing is
        // written to the cache, so op takes its no-data or error branch.
        if (result.ret == null) {
            return;
        }
        Iterator<HistoryInfo> itr = result.ret.iterator();
        while (itr.hasNext()) {
            HistoryInfo tmp = itr.next();
            Log.w(TAG, "ContactHistoryEntity : " + tmp.toString());
            if (tmp.getUnReadNum() > 0) {
                tagUnread += tmp.getUnReadNum();
                Log.w(TAG, "ContactHistoryEntity tagUnread: " + tmp.getUnReadNum());
            }
            if (topModel != null && topModel.containsKey(tmp.getContactId())) {
                tmp.setTopTime(topModel.get(tmp.getContactId()));
            }
            ContactHistoryEntity che = null;
            if (oldMap.containsKey(tmp.getContactId())) {
                HistoryInfo oldInfo = oldMap.get(tmp.getContactId());
                // A non-empty local draft survives the refresh, and the local message time goes
                // with it, replacing the server's time.
                if (oldInfo.getDraftContent() != null && !oldInfo.getDraftContent().isEmpty()) {
                    tmp.setDraftContent(oldInfo.getDraftContent());
                    tmp.setMsgTime(oldInfo.getMsgTime());
                }
                // A local row with a type above 1000 overrides the server's type, content and time
                // only when it is newer. Local time 200 against server time 150 keeps the local
                // message; 100 against 150 keeps the server's.
                if (oldInfo.getType() > 1000
                        && oldInfo.getMsgTime() > tmp.getMsgTime()) {
                    tmp.setType(oldInfo.getType());
                    tmp.setMsgContent(oldInfo.getMsgContent());
                    tmp.setMsgTime(oldInfo.getMsgTime());
                }
                // Removing each matched id leaves oldMap holding only the contacts the server did
                // not return.
                oldMap.remove(tmp.getContactId());
            }
            che = new ContactHistoryEntity(activity, tmp);
            list.add(che);
        }

        // entries only known locally are kept in the list
        for (HistoryInfo v : oldMap.values()) {
            // Adding these rows to result.ret as well means the batch cache update below rewrites
            // them along with the server rows.
            result.ret.add(v);
            ContactHistoryEntity che = new ContactHistoryEntity(activity, v);
            list.add(che);
        }
        if (list != null && list.size() > 0 && list.get(0) != null
                && list.get(0).getHistoryInfo() != null) {
            // The first entry's last update time minus the device clock goes to TimeUtil. For
            // example, 1,000,500 minus 1,000,000 gives 500 ms. This runs before sorting, so the
            // entry is the first server row, or a local row when the server returned none. A zero
            // time is skipped.
            if (0 != list.get(0).getHistoryInfo().getLastUpdateTime()) {
                TimeUtil.setTimeInterval(list.get(0).getHistoryInfo().getLastUpdateTime()
                        - System.currentTimeMillis());
            }
        }
        // Sorting comes after all merging, so top times, kept drafts and local-only rows all
        // affect the order.
        HistoryUtil.historySort(activity, list);

        // The cache is written only when the call reported success with no error text.
        if (result.ret != null && result.txt == null && result.opSuccess) {
            mHistoryCache.batchUpdate(result.ret);
        }
    }

    /**
     * The list is published only when result.ret is non-empty. Because local-only rows were
     * appended to ret, an empty server list with cached rows still gets published.
     */
    @Override
    protected void op() throws Exception {
        Log.w(TAG, "before add in op");
        if (result != null) {
            if (result.ret != null && result.opSuccess) {
                Log.w(TAG, "add list in op");
                if (result.ret.size() > 0) {
                    Log.w(TAG, "add list in op start");
                    HistoryListViewDataHelper hld = HistoryListViewDataHelper.getInstance();
                    if (hld != null) {
                        Log.w(TAG, "op ContactHistoryEntity tagUnread: " + tagUnread);
                        hld.add2InLst(list);
                        hld.setUnReadNum(tagUnread);
                        hld.showTagUnread();
                    }
                }
            } else {
                if (result.opSuccess && result.txt == null) {
                    Log.i(TAG, "no data any more.");
                } else {
                    Log.i(TAG, "some error txt:" + result.txt);
                }
            }
        } else {
            Log.w(TAG, "ret is null");
        }
        Log.w(TAG, "finish add in op ");
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    /**
     * Any other RefreshHistoryListOp yields 0, whatever its state; every other op is left to the
     * base class.
     */
    @Override
    public int isSame(IOperation op) {
        if (op instanceof RefreshHistoryListOp) {
            return 0;
        }
        return super.isSame(op);
    }

    /**
     * Builds a new account service on each call and returns its current account.
     */
    public AccountDetailInfo getAccount() {
        IAccountService accountService = new AccountServiceImpl(activity);
        return accountService.getCurrentAccount();
    }
}
