/*
 * Fetches the signed-in user's detail record from the network, writes it into the local account
 * cache and hands it to the account detail screen. exec reads the current account from the local
 * service, uses its token for the network call and keeps the response in the result field. op then
 * reads that same field, so it shows nothing unless exec stored a response with a non-null value.
 */
package com.lenovo.vcs.weaverth.profile.persion.op;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceNetImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.AccountDetailActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class NewGetSelfDetailOp extends AbstractOp<YouyueAbstratActivity>{
	private Result<AccountDetailInfo> result;
	private IAccountService mAccountService;
	private IAccountService mAccountNetService;
	private static final String TAG = "NewGetSelfDetailOp";
	
	public NewGetSelfDetailOp(YouyueAbstratActivity activity) {
		super(activity);
		mAccountService = new AccountServiceImpl(activity);
		mAccountNetService =  new AccountServiceNetImpl(activity);
	}

	@Override
	protected void exec() {
		Logger.debug(TAG, "exec");
		AccountDetailInfo mAccount = mAccountService.getCurrentAccount();
		if(mAccount != null){
			// The lock is on the class object, not the instance, so two of these operations never
			// run the fetch and cache write at the same time.
			synchronized (NewGetSelfDetailOp.class) {
				result = mAccountNetService.getAccountDetailInfo(mAccount.getToken());
				if(result != null && result.value != null){
					CacheShell shell = new CacheShell(activity);
					shell.getAccountCache().update(result.value);
				}
			}
		}
	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	@Override
	public int isSame(IOperation operation) {
		// Any other instance of this class gives 0, and every other operation gives -1.
		if(operation instanceof NewGetSelfDetailOp){
			return 0;
		}
		return -1;
	}

	@Override
	protected void op() {
		// Only AccountDetailActivity is updated; other screens get no callback.
		if(result != null && result.value != null){
			if(activity instanceof AccountDetailActivity){
				((AccountDetailActivity) activity).showAccountInfo(result.value);
			}
		}
	}

}
