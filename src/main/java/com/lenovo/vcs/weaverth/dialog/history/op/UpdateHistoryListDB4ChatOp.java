/*
 * Applies a new chat message to the cached history row of one contact. It copies the message
 * content, time, tid and type onto the stored row, along with the top time and, in most cases, the
 * unread count. When no row exists, it submits an InsertHistoryListDBOp instead. It holds the same
 * class lock as UpdateHistoryListDBOp. Unlike that op, it leaves the stored draft as it is and
 * does nothing to the history list view afterwards.
 */
package com.lenovo.vcs.weaverth.dialog.history.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.DialogHistoryCacheService;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatViewHelper;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.HashMap;
import java.util.List;

public class UpdateHistoryListDB4ChatOp extends AbstractCtxOp<Context> {

    private static final String TAG = "UpdateHistoryListOp";

    private HistoryInfo info;

    private ResultObj<Boolean> result;

    /**
     * Stays null when the cache has no row for the contact; that null sends exec down the insert
     * path.
     */
    private HistoryInfo tmpInfo = null;

    private DialogHistoryCacheService mHistoryCache;

    public UpdateHistoryListDB4ChatOp(Context context, HistoryInfo _info) {
        super(context);
        CacheShell cacheShell = new CacheShell(context);
        mHistoryCache = cacheShell.getDialogHistoryCache();
        info = _info;
    }

    @Override
    protected void exec() throws Exception {
        // shares the lock with UpdateHistoryListDBOp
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
                // Only the message fields are replaced. The stored draft and the row's other
                // fields keep their values.
                tmpInfo.setMsgContent(info.getMsgContent());
                tmpInfo.setMsgTime(info.getMsgTime());
                tmpInfo.setTid(info.getTid());
                tmpInfo.setType(info.getType());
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
                // The insert runs later as its own op through ViewDealer. A ret of false records
                // that no existing row was updated here.
                InsertHistoryListDBOp op = new InsertHistoryListDBOp(activity, info);
                ViewDealer.getVD().submit(op);
                result.ret = false;
            }
        }
    }

    /**
     * There is no UI step, so the history list helper is not told about this change.
     */
    @Override
    protected void op() throws Exception {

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
