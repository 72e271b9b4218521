/*
 * Reads the signed-in user's detailed account info from the account cache and passes it to the
 * activity. exec() does the lookup and op() delivers the result only when a value exists. Nothing
 * is reported when the cache has no entry.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class GetSelfDetailOp extends AbstractOp<ProfileActivity> {
	private String userID;
	private Result<AccountDetailInfo> result;

	public GetSelfDetailOp(ProfileActivity activity, String userID) {
		super(activity);
		this.userID = userID;

	}

	@Override
	protected void exec() throws Exception {
		AccountInfo account = new AccountServiceImpl(activity)
				.getCurrentAccount();
		// The cache is keyed by the current account's mobile number, not by the userID field,
		// which is only used by isSame.
		result = new AccountServiceCacheImpl(activity)
				.getAccountDetailInfo(account.getMobileNo());
	}

	@Override
	protected void op() throws Exception {
		// A miss or a null value is ignored, so the activity keeps its current details.
		if (result != null && result.value != null) {
			activity.updateSelfDetail(result.value);
		}
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	@Override
	public boolean networkHint() {
		return false;
	}

	@Override
	public int isSame(IOperation op) {
		if (op instanceof GetSelfDetailOp) {
			GetSelfDetailOp r = (GetSelfDetailOp) op;
			// Calls equals on this op's userID, so userID must not be null for isSame to work.
			if (userID.equals(r.userID)) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

}
