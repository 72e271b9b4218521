/*
 * Fetches the list of TVs bound to the current account's token in exec and keeps it in resultList
 * for op to read, so op depends on exec having run first. op stores whether a list came back under
 * "bindingtv" in the "firstLogin" preferences and then broadcasts BINDINGTV_RESULT_SUCCESS.
 */
package com.lenovo.vcs.weaverth.main;

import android.content.Intent;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceNetImpl;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

/**
 * 从服务器端获取绑定的TV与否的情况
 */
public class GetBindingTVOrNotOp extends AbstractOp<YouyueAbstratActivity> {
	
	private AccountServiceNetImpl mAccountService;
    private List<ContactCloud> resultList;
	
	public GetBindingTVOrNotOp(YouyueAbstratActivity activity) {
		super(activity);
		mAccountService = new AccountServiceNetImpl(activity);
	}

	@Override
	protected void exec() {
		AccountTokenHelper accountTokenHelper = new AccountTokenHelper(activity);
		String token = accountTokenHelper.getCurrentToken();
        resultList = mAccountService.getBindingTVList(token);
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

	@Override
	public int isSame(IOperation other) {
		// Any other GetBindingTVOrNotOp counts as the same operation (0); null and every other
		// type give -1.
		if (other == null || !(other instanceof GetBindingTVOrNotOp)) {
			return -1;
		}
		
		return 0;
	}

	@Override
	protected void op() {
		SharedPreferences pref = activity.getSharedPreferences("firstLogin",
				activity.MODE_MULTI_PROCESS);
		// Any non-null list counts as bound, so an empty list still stores true; only a null
		// result stores false.
		boolean hasBindedTV = resultList != null ? true : false;
		pref.edit().putBoolean("bindingtv", hasBindedTV).apply();
		activity.sendBroadcast(new Intent("BINDINGTV_RESULT_SUCCESS"));
	}

	@Override
	public boolean runOnDeadActivity() {
		return false;
	}

}
