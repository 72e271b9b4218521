/*
 * Applies a new message to the cached history row of one contact and then refreshes that row in
 * the history list view. exec copies the message content, time, tid and type onto the stored row,
 * clears its draft, and applies the top time and, in most cases, the unread count. If no row
 * exists, it submits an InsertHistoryListDBOp instead. op pushes the updated row to
 * HistoryListViewDataHelper only when exec updated an existing row.
 */
package com.lenovo.vcs.weaverth.dialog.history.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.DialogHistoryCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vcs.weaverth.dialog.history.HistoryListViewDataHelper;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.HashMap;
import java.util.List;

public class UpdateHistoryListDBOp extends AbstractCtxOp<Context> {

    private static final String TAG = "UpdateHistoryListOp";

    private HistoryInfo info;

    private ResultObj<Boolean> result;

    /**
     * Holds the updated cached row between exec and op; op passes it to the list helper.
     */
    private HistoryInfo tmpInfo = null;

    private String mContactId;

    private DialogHistoryCacheService mHistoryCache;

    public UpdateHistoryListDBOp(Context context, HistoryInfo _info) {
        super(context);
        CacheShell cacheShell = new CacheShell(context);
        mHistoryCache = cacheShell.getDialogHistoryCache();
        info = _info;
    }

    @Override
    protected void exec() throws Exception {
        // This class lock is shared with UpdateHistoryListDB4ChatOp, so the read-then-update of a
        // history row runs one op at a time across both classes.
        synchronized (UpdateHistoryListDBOp.class) {
            result = new ResultObj<Boolean>();
            Log.w(TAG, "exec historyinfo.id" + info.getHistoryId() + " contactId:"
                    + info.getContactId());
            // Only the first matching row is used. With no current account, an empty user id is
            // passed.
            List<HistoryInfo> tmpInfoList = mHistoryCache.query(8,
            		info.getContactId(), getAccount() != null ? getAccount().getUserId() : "");
            if (tmpInfoList != null && tmpInfoList.size() > 0) {
                tmpInfo = tmpInfoList.get(0);
            }
            if (tmpInfo != null) {
                Log.w(TAG, "exec historyinfo. tmpInfo != null");
                tmpInfo.setMsgContent(info.getMsgContent());
                tmpInfo.setMsgTime(info.getMsgTime());
                tmpInfo.setTid(info.getTid());
                tmpInfo.setType(info.getType());
                // A new message replaces any saved draft. This is the step that
                // UpdateHistoryListDB4ChatOp does not do.
                tmpInfo.setDraftContent("");
                HashMap<String, Long> topMap = mHistoryCache.queryIsTop(getAccount().getUserId(), info.getContactId());
                if (topMap != null && topMap.containsKey(info.getContactId())) {
                    tmpInfo.setTopTime(topMap.get(info.getContactId()));
                }
                LeChatViewHelper lh = LeChatViewHelper.getInstance();
                // While the chat view is showing this same contact, the stored unread count is
                // kept instead of the incoming one.
                if (lh != null && lh.isLvShown() && lh.getTo().equals(info.getContactId())) {
                } else {
                    tmpInfo.setUnReadNum(info.getUnReadNum());
                }
                Log.w(TAG, "historyinfo tmpInfo id" + info.getHistoryId() + " Content:"
                        + info.getMsgContent());
                mHistoryCache.update(tmpInfo);
                result.ret = true;
            } else {
                Log.w(TAG, "exec historyinfo. tmpInfo == null");
                // The insert runs later as its own op through ViewDealer. A ret of false tells op
                // that there is no updated row to show.
                InsertHistoryListDBOp op = new InsertHistoryListDBOp(activity, info);
                ViewDealer.getVD().submit(op);
                result.ret = false;

            }
        }
    }

    /**
     * The list view is touched only when ret is true, meaning an existing row was updated. It then
     * replaces that row and refreshes the list.
     */
    @Override
    protected void op() throws Exception {
        if (result.ret != null && result.txt == null) {
            if (result.ret) {
                HistoryListViewDataHelper hd = HistoryListViewDataHelper.getInstance();
                if (hd != null) {
                    hd.updateInLst(tmpInfo);
                    hd.updateHistoryListR();
                }
            }
        }

    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    public AccountDetailInfo getAccount() {
        IAccountService accountService = new AccountServiceImpl(activity);
        return accountService.getCurrentAccount();
    }

    @Override
    public boolean networkHint() {
        return false;
    }

}
