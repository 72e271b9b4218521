/*
 * Refreshes the current account's details from the network. exec reads the current account
 * locally, fetches the details with its token and writes them into the account cache. op then
 * refreshes an AccountActivity context, sends a local GET_ACCOUNT_DETAIL broadcast and reports to
 * the optional callback.
 */
package com.lenovo.vcs.weaverth.profile.setting.op;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceNetImpl;
import com.lenovo.vcs.weaverth.profile.AccountActivity;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class MoreGetSelfDetailOp extends AbstractCtxOp<Context> {
    private static final String TAG = "NewGetSelfDetailOp";

    /**
     * Action of the local broadcast sent after a successful fetch; receivers must register through
     * LocalBroadcastManager.
     */
    public static final String GET_ACCOUNT_DETAIL = "com.lenovo.vcs.weaverth.profile.setting.op.getaccountdetail";

    private Result<AccountDetailInfo> result;

    private IAccountService mAccountService;
    private IAccountService mAccountNetService;

    private ResultCallback<Boolean> callback;
    /**
     * Set only after a fetched value is written to the cache; stays false when there is no current
     * account or the fetch returns nothing.
     */
    private boolean success = false;

    public MoreGetSelfDetailOp(Context context) {
        super(context);
        mAccountService = new AccountServiceImpl(context);
        mAccountNetService = new AccountServiceNetImpl(context);
    }

    public MoreGetSelfDetailOp(Context context, ResultCallback<Boolean> callback) {
        super(context);
        mAccountService = new AccountServiceImpl(context);
        mAccountNetService = new AccountServiceNetImpl(context);
        this.callback = callback;
    }

    @Override
    protected void exec() {
        Logger.debug(TAG, "exec");

        // With no current account nothing is fetched, result stays null, no broadcast is sent, and
        // the callback still gets false.
        AccountDetailInfo info = mAccountService.getCurrentAccount();
        if (info != null) {
            // The lock is on the class object, so fetch-and-store steps of concurrent instances
            // never interleave in the account cache.
            synchronized (MoreGetSelfDetailOp.class) {
                result = mAccountNetService.getAccountDetailInfo(info.getToken());
                if (result != null && result.value != null) {
                    CacheShell shell = new CacheShell(activity);
                    shell.getAccountCache().update(result.value);
                    success = true;
                }
            }
        }
        Log.d("TMP", ">>>>>>>>>>>>>>>>>..MoreGetSelfDetailOp finish");
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.BACKGROUND;
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }

    @Override
    protected void op() {
        // Checks result again instead of success, because op may run in a different step from
        // exec.
        if (result != null && result.value != null) {
            if (activity instanceof AccountActivity) {
                ((AccountActivity)activity).refreshAccountInfo();
            }

            android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(GET_ACCOUNT_DETAIL));
        }

        if (callback != null) {
            // success is passed as both the first and the third argument, with 0 between them.
            callback.onResult(success, 0, success);
        }
    }
}
