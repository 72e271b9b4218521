/*
 * Sends the edited details of the signed-in user to the account service as an AbstractOp on a
 * NewPersonalSetActivity. exec() fetches the current account's token and stores the modifyAccount
 * Result in a field, and op() later reads that field and clears the activity's loading indicator.
 */
package com.lenovo.vcs.weaverth.profile.persion.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class NewSetSelfDetailOp extends AbstractOp<NewPersonalSetActivity>{
	private AccountServiceImpl contactServ;

	private AccountDetailInfo modifyAccount;
	private Result<Boolean> result;
	
	public NewSetSelfDetailOp(NewPersonalSetActivity activity, AccountDetailInfo account) {
		super(activity);
		this.modifyAccount = account;
		contactServ = new AccountServiceImpl(activity);
	}

	@Override
	protected void exec() throws Exception {
		String token = getToken();
        // The user id sent is taken from the edited details themselves, not from the current
        // account.
        result = contactServ.modifyAccount(token, modifyAccount.getUserId(), modifyAccount);
	}
	

	@Override
	protected void op() throws Exception {
		if (result != null && Boolean.TRUE.equals(result.value)) {
        }
		
		// Runs whatever the result, so the loading indicator is removed after both success and
		// failure.
		activity.removeLoading();
	}
	
	
	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	@Override
	public int isSame(IOperation another) {
		// Two ops compare as the same (0) only when they edit the same user id; any other op type
		// or another user gives -1.
		if(another instanceof NewSetSelfDetailOp){
			NewSetSelfDetailOp contactOp = (NewSetSelfDetailOp) another;
			if(this.modifyAccount.getUserId().equals(contactOp.modifyAccount.getUserId())){
				return 0;
			}
		}
		return -1;
	}
	
	private String getToken(){
		AccountServiceImpl accountService = new AccountServiceImpl(activity);
		AccountInfo self = accountService.getCurrentAccount();
		return self.getToken();
	}
	
	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}
}
