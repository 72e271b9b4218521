package com.lenovo.vcs.weaverth.contacts.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.NewContactCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

/**
 * Deletes one possible-friend entry from the local cache and shows no network hint.
 */
public class RemovePossibleFriendOp extends AbstractCtxOp<Context> {

	private String mUserID;
	
	public RemovePossibleFriendOp(Context activity, String userid) {
		super(activity);
		mUserID = userid;
	}

	@Override
	protected void exec() throws Exception {
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
		NewContactCacheService mNewContactService = new CacheShell(
				activity).getNewContactCache();
		// The column-to-value pairing is mUserID to "user_id" and the account's user id to
		// "mobile_no", matching the query in GetPossibleFriendsOp, which also passes the account
		// to mobile_no.
		mNewContactService.delete(
				"user_id =? AND mobile_no =?",
						new String[] { mUserID,
				accountInfo.getUserId() });
	}

	@Override
	protected void op() throws Exception {

	}

    @Override
    public boolean networkHint() {
    	return false;
    }
    
    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.BACKGROUND;
    }
	
}
