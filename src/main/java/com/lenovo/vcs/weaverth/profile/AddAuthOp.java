/*
 * Background operation that sends one add request for a user id and reports back through
 * AuthNetCallback. exec makes the network call through AddAuthTask using the current account's
 * token. op tells the callback whether exec left a non-null result list.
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

public class AddAuthOp extends AbstractCtxOp<Context>{
	private List<String> result = null;
	private AccountAuthorityManager.AuthNetCallback callback = null;
	private String userId;

	public AddAuthOp(Context activity, String userId, AccountAuthorityManager.AuthNetCallback callback) {
		super(activity);
		this.userId = userId;
		this.callback = callback;
	}
	
	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.BACKGROUND;
	}

	@Override
	protected void exec() throws Exception {
		String token = getToken();
		// Without a token no request is made and result stays null, so op reports failure.
		if ((token == null)|| token.isEmpty()) return;

		AddAuthTask task = new AddAuthTask(activity, token, userId);
		try {
			// These two exception types are logged, not rethrown, leaving result null so the
			// failure reaches the callback.
			result = task.run();
		} catch (WeaverException e) {
			Log.e("AddAuthOp", "WeaverException", e);
		} catch (RuntimeException e) {
			Log.e("AddAuthOp", "RuntimeException", e);
		}
	}

	@Override
	protected void op() throws Exception {
		if (callback != null){
			// The user id goes back as the result object, and errInfo is always an empty string.
			callback.netCallback(result != null, "", userId);
		}
	}
	
	private String getToken() {
		IAccountService mAccountService = new AccountServiceImpl(activity);
		AccountInfo account = mAccountService.getCurrentAccount();
		return (account != null) && (account.getToken() != null) ? account.getToken() : null;
	}
}
