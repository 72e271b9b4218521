/*
 * Deletes one cached possible-friend row for the current account. The row is matched by its
 * user_id equal to the given id and its mobile_no equal to the account's own user id. All work
 * happens in exec, op does nothing, and the op runs as background work with no network hint.
 */
package com.lenovo.vcs.weaverth.contacts.possiblefriend;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.NewContactCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class RemovePossibleFriendOp extends AbstractCtxOp<Context>{
	
	private String mUserID;

	public RemovePossibleFriendOp(Context activity , String userID) {
		super(activity);
		mUserID = userID;
	}

	@Override
	protected void exec() {
		
		AccountServiceImpl accountService = new AccountServiceImpl(activity);
		AccountDetailInfo accountDetail = accountService.getCurrentAccount();
		String myID = accountDetail.getUserId();
		
		CacheShell shell = new CacheShell(activity);
		NewContactCacheService newContactService = shell.getNewContactCache();
		// The given user id goes into user_id and the signed-in account's id into mobile_no,
		// matching the column use in PossibleFriendsOp's cache query.
		newContactService.delete("user_id =? AND mobile_no =?", new String[]{mUserID,myID});
	}

	@Override
	protected void op() {
		
	}
	
	@Override
	public boolean networkHint() {
		return false;
	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.BACKGROUND;
	}

}
