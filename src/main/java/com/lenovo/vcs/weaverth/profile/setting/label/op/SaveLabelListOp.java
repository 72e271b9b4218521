/*
 * Sends the user's chosen tag items to the server and reports the outcome to LabelActivity. exec
 * stores the response and logs any exception. op removes the loading indicator first, then calls
 * closeOnEmpty on success or shows the save-failure message through onSelectFailed.
 */
package com.lenovo.vcs.weaverth.profile.setting.label.op;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.label.LabelActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.TagItem;
import com.lenovo.vctl.weaverth.model.TagUser;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class SaveLabelListOp extends AbstractOp<LabelActivity> {

	private static final String TAG = "SaveLabelListOp";

	private IAccountService mAccountService;
	private AccountInfo mAccount;
	private Response<TagUser> mResp;
	private List<TagItem> tagItems;

	public SaveLabelListOp(AccountInfo account, LabelActivity activity,
			List<TagItem> tagItems) {
		super(activity);
		mAccount = account;
		mAccountService = new AccountServiceImpl(activity);
		this.tagItems = tagItems;
	}

	@Override
	protected void exec() {
		try {
			mResp = mAccountService.setUserTags(mAccount.getToken(),
					mAccount.getUserId(), tagItems);
		} catch (Exception e) {
			Logger.error(TAG, "", e);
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
		// Two saves match only when their tag lists are equal under List.equals, which compares
		// elements one by one in order.
		return (op instanceof SaveLabelListOp && ((SaveLabelListOp) op).tagItems
				.equals(tagItems)) ? 0 : -1;
	}

	@Override
	protected void op() {
		// The indicator is removed before the branch so it is cleared whether the save succeeds or
		// fails.
		activity.removeLoading();
		// A null response, as left by an exception in exec, is reported as a save failure.
		if (mResp != null && mResp.isSuccess()) {
			activity.closeOnEmpty();
		} else {
			activity.onSelectFailed(activity.getResources().getString(
					R.string.set_label_savedata_fail));
		}
	}

}
