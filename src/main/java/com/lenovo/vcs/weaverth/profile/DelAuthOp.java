/*
 * Background operation that removes one user from the current account's blacklist and reports the
 * outcome to an AuthNetCallback. exec reads the token, runs DelAuthTask and stores its list. op
 * passes the callback whether that list is non-null, an empty message and the user id.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class DelAuthOp extends AbstractCtxOp<Context> {
	private static final String TAG = "DelAuthOp";
	/**
	 * Stays null when there is no token, the task throws, or the server returns an error code; op
	 * reports each of these as failure.
	 */
	private List<String> result = null;
	private AccountAuthorityManager.AuthNetCallback callback = null;
	private String userId;
	
	public DelAuthOp(Context activity, String userId,AccountAuthorityManager.AuthNetCallback callback) {
		super(activity);
		this.userId=userId;
		this.callback = callback;
	}
	
	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.BACKGROUND;
	}

	@Override
	protected void exec() throws Exception {
		String token = getToken();
		// Without a token, no request is made.
		if (token != null && !token.isEmpty()) {
			DelAuthTask task = new DelAuthTask(activity, token, this.userId);
			try {
				result = task.run();
			} catch (WeaverException e) {
				Log.e(TAG, "WeaverException", e);
			} catch (RuntimeException e) {
				Log.e(TAG, "WeaverException", e);
			}
		}
	}

	@Override
	protected void op() throws Exception {
		if(callback!=null){
			callback.netCallback(result!=null,"",this.userId);
		}
	}
	
	/**
	 * Returns null when there is no current account or the account has no token.
	 */
	private String getToken(){
		IAccountService mAccountService = new AccountServiceImpl(activity);
		AccountInfo account = mAccountService.getCurrentAccount();
		return (account != null && account.getToken() != null)?account.getToken():null;
	}

}
