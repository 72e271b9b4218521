/*
 * Loads the current user's chosen labels, either from the local cache or from the server, and
 * hands them to LabelActivity. exec only stores the response and logs any exception; op later
 * reads that stored response and calls back into the activity. On the cache path an empty tag list
 * is reported as null. A failed server load shows an error only when the activity has nothing
 * selected yet.
 */
package com.lenovo.vcs.weaverth.profile.setting.label.op;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.label.LabelActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.TagUser;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class GetSelectLabelListOp extends AbstractOp<LabelActivity> {

	private static final String TAG = "GetSelectLabelListOp";

	private IAccountService mAccountService;
	private boolean mFromCache = false;
	private IAccountService mAccountCacheService;
	private AccountInfo mAccount;
	private Response<TagUser> mResp;

	public GetSelectLabelListOp(AccountInfo account, LabelActivity activity,
			boolean fromCache) {
		super(activity);
		mFromCache = fromCache;
		mAccountService = new AccountServiceImpl(activity);
		mAccountCacheService = new AccountServiceCacheImpl(activity);
		mAccount = account;
	}

	@Override
	protected void exec() {
		try {
			// fromCache picks the cache-backed or the network-backed service; both receive the
			// same token and user id.
			if (mFromCache) {
				mResp = mAccountCacheService.getUserTags(mAccount.getToken(),
						mAccount.getUserId());
			} else {
				mResp = mAccountService.getUserTags(mAccount.getToken(),
						mAccount.getUserId());
			}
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
		// Returns 0 only for another GetSelectLabelListOp with the same fromCache flag, so a cache
		// load and a server load return -1 against each other.
		if (op instanceof GetSelectLabelListOp
				&& ((GetSelectLabelListOp) op).mFromCache == mFromCache) {
			return 0;
		} else {
			return -1;
		}
	}

	@Override
	protected void op() {
		if (mFromCache) {
			if (mResp != null && mResp.result != null) {
				if (mResp.result.getTags() != null
						&& mResp.result.getTags().size() >= 0) {
					// An empty cached list is passed on as null, with the cache flag set to true.
					if (mResp.result.getTags().size() > 0) {
						activity.onSelectedLoaded(mResp.result.getTags(), true);
					} else {
						activity.onSelectedLoaded(null, true);
					}
				}
			}
		} else {
			// A null response, which happens after an exception in exec, falls through to the
			// failure branch.
			if (mResp != null && mResp.isServerSuccess()) {
				activity.onSelectedLoaded(mResp.result.getTags(), false);
			} else {
				// If the server load fails while labels are already showing (for example, from the
				// cache), no error is reported.
				if (activity.getSelectedTags() == null
						|| activity.getSelectedTags().size() == 0) {
					activity.onSaveFailed(activity.getResources().getString(
							R.string.set_label_getdata_fail));
				}
			}
		}

	}

}
