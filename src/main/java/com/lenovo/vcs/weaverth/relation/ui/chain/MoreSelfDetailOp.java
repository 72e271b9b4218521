/*
 * Refreshes the signed-in account's details as a background operation. exec reads the current
 * account from the local account service, fetches its detail info from the network service using
 * the account token, and writes a result that holds a value into the account cache. op then reads
 * that stored result and, only when it holds a value, has the relation activity update the user's
 * own sprite.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceNetImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class MoreSelfDetailOp extends AbstractOp<YouyueAbstratActivity> {

    private static final String TAG = MoreSelfDetailOp.class.getSimpleName();

    private RelationActivity mActivity = null;
    private IAccountService mAccountService;
    private IAccountService mAccountNetService;
    /**
     * Written by exec and read by op; it stays null when there is no current account, and op then
     * does nothing.
     */
    private Result<AccountDetailInfo> result;
    
    public MoreSelfDetailOp(RelationActivity ca) {
        super(ca);
        this.mAccountService = new AccountServiceImpl(ca);
        this.mAccountNetService = new AccountServiceNetImpl(ca);
        this.mActivity = ca;
    }

    @Override
    protected void exec() {
        Logger.log(TAG, "exec");
        AccountDetailInfo user = mAccountService.getCurrentAccount();
        if (user != null) {
            // Locking on the class serializes the fetch and the cache write across every instance
            // of this operation.
            synchronized (MoreSelfDetailOp.class) {
                result = mAccountNetService.getAccountDetailInfo(user.getToken());
                if(result != null && result.value != null) {
                    CacheShell cs = new CacheShell(activity);
                    cs.getAccountCache().update(result.value);
                }
            }
        }
        Logger.log(TAG, "MoreGetSelfDetailOp finish");
    }

    @Override
    protected void op() {
        Logger.log(TAG, "op");
        if(result != null && result.value!=null) {
            Logger.log(TAG, "result.ret:"+result.value.getPictrueUrl());
            mActivity.updateMySelfSprite();
        }
    }


    @Override
    public OperationClass getOpClass() {
        return OperationClass.BACKGROUND;
    }

    @Override
    public int isSame(IOperation op) {
        if (op instanceof MoreSelfDetailOp) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public boolean handleNetworkFailure() {
        return true;
    }
}
