/*
 * Runs as an operation of the EMERGENCY class whose exec looks up the current account through
 * AccountServiceImpl and stores it in mAccountInfo, while op does nothing.
 */
package com.lenovo.vcs.weaverth.profile;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.NavigationActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class GetAccountLogoOp extends
		AbstractOp<NavigationActivity> {

	private static final String TAG = "GetAccountLogoOp";
	
	private NavigationActivity mActivity;
	
	/**
	 * This stays null until exec runs, and it is null afterwards too if getCurrentAccount returns
	 * null.
	 */
	AccountDetailInfo mAccountInfo;
	
	
	public GetAccountLogoOp(NavigationActivity activity) {
		
		super(activity);
		mActivity = activity;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.EMERGENCY;
	}

	@Override
	protected void exec() {
		com.lenovo.vctl.weaverth.common.log.Logger.debug(TAG, "exec");
		AccountServiceImpl mAccountService = new AccountServiceImpl(activity);
		mAccountInfo = mAccountService.getCurrentAccount();
	}

	@Override
	protected void op() {

	}

}
