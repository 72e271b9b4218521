/*
 * Asks the server history service to clear missed calls for the current account and logs the
 * outcome. The constructor reads the token once from the current account. exec sends it under a
 * class-wide lock. op does nothing, so the result reaches only the log.
 */
package com.lenovo.vcs.weaverth.dialog.history.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.HistoryServiceNetImpl;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cloud.ResultObj;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class ClearMissCallOp extends AbstractCtxOp<Context> {
	private static final String TAG =  "ClearMissCallOp";
	private ResultObj<Boolean> result;

	private HistoryServiceNetImpl mHistoryNetService;
	private String mToken;
	
	public ClearMissCallOp(Context _ctx) {
		super(_ctx);
		// The token is fixed here, so a later change of account does not reach this op.
		mToken = getAccount().getToken();
		mHistoryNetService = new HistoryServiceNetImpl(_ctx);
	}
	@Override
	protected void exec() throws Exception {
		// Locking on the class object keeps two instances from sending this request at the same
		// time.
		synchronized (ClearMissCallOp.class) {
			result = mHistoryNetService.clearMissCallNet( mToken);
			Logger.i(TAG, "Clear missed call from server:"+String.valueOf(result.ret)+", error:"+result.txt);
		}
	}

	@Override
	protected void op() throws Exception {}

	public AccountDetailInfo getAccount() {
        IAccountService accountService = new AccountServiceImpl(activity);
        return accountService.getCurrentAccount();
    }
	
	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.BACKGROUND;
	}

}
