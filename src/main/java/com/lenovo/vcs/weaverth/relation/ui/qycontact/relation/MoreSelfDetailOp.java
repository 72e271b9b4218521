/*
 * Background operation that refreshes the signed-in account's details and then updates the user's
 * own sprite. exec reads the current account from the local account service. If there is one, exec
 * fetches its details from the network service using the account token and writes a non-null
 * result into the account cache. The fetched result is kept in a field, and op calls the
 * controller only when that field holds a value, so op has an effect only after exec has stored
 * one.
 */
package com.lenovo.vcs.weaverth.relation.ui.qycontact.relation;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceNetImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.relation.ui.qycontact.AddContactController;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class MoreSelfDetailOp extends
		AbstractOp<YouyueAbstratActivity> {

	private static final String TAG = MoreSelfDetailOp.class.getSimpleName();
	
	private AddContactController mRelationPager = null;
	
	public MoreSelfDetailOp(YouyueAbstratActivity activity, AddContactController pager) {
		super(activity);
		mAccountService = new AccountServiceImpl(activity);
		mAccountNetService = new AccountServiceNetImpl(activity);
		mRelationPager = pager;
	}

	private IAccountService mAccountService;

	private IAccountService mAccountNetService;

	private Result<AccountDetailInfo> result;

	@Override
	protected void exec() {
		Logger.debug(TAG, "exec");
		AccountDetailInfo detail = mAccountService.getCurrentAccount();
		if (detail != null) {
			// The class-level lock means no two instances fetch and write the account cache at the
			// same time.
			synchronized (MoreSelfDetailOp.class) {
				result = mAccountNetService.getAccountDetailInfo(detail
						.getToken());
				if (result != null && result.value != null) {
					new CacheShell(activity).getAccountCache().update(result.value);
				}
			}
		}
		Logger.debug(TAG, "MoreGetSelfDetailOp finish");
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.BACKGROUND;
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	/**
	 * Returns 0 for any other MoreSelfDetailOp and -1 for every other operation type.
	 */
	@Override
	public int isSame(IOperation op) {
		if (op instanceof MoreSelfDetailOp) {
			return 0;
		}
		return -1;
	}

	@Override
	protected void op() {
		Logger.debug(TAG, "op");
		if(result != null && result.value != null){
			Logger.debug(TAG, "result.ret:" + result.value.getPictrueUrl());
			mRelationPager.updateMySelfSprite();
		}
	}
}
