/*
 * Fetches every label group available to the account and passes them to LabelActivity. exec stores
 * the server response and logs any exception. op sends a non-empty group list to onGroupsLoaded;
 * otherwise it shows the load-failure message through onSaveFailed.
 */
package com.lenovo.vcs.weaverth.profile.setting.label.op;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.label.LabelActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.TagGroup;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class GetSortLabelListOp extends AbstractOp<LabelActivity> {

	private static final String TAG = "GetSortLabelListOp";

	private IAccountService mAccountService;
	private AccountInfo mAccount;
	private Response<List<TagGroup>> mResp;

	public GetSortLabelListOp(AccountInfo account,LabelActivity activity) {
		super(activity);
		mAccountService = new AccountServiceImpl(activity);
		mAccount = account;
	}

	@Override
	protected void exec() {
		try {
			mResp = mAccountService.getAllTags(mAccount.getToken());
		} catch (Exception e) {
			Logger.error(TAG, "exception", e);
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
	public int isSame(IOperation op) {
		// Any two instances of this class return 0, whatever accounts they hold.
		return (op instanceof GetSortLabelListOp) ? 0 : -1;
	}

	@Override
	protected void op() {
		// A null response (after an exception in exec), a null result and an empty group list all
		// take the failure branch.
		if (mResp != null && mResp.result != null && mResp.result.size() > 0) {
			List<TagGroup> groups = mResp.result;
			activity.onGroupsLoaded(groups);
		} else {
			activity.onSaveFailed(activity.getResources().getString(
					R.string.set_label_getdata_fail));
		}
	}

}
