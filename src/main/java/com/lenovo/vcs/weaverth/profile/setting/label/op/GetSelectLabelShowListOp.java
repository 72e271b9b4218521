/*
 * Loads another user's labels, identified by otherID, from the cache or the server for
 * LabelShowActivity, using the signed-in account's token. op reads the response that exec stored.
 * A non-empty cached list or a successful server response goes to onSelectedLoaded. After a server
 * result the loading indicator is always removed, whether the load succeeded or failed. On the
 * cache path it is removed only when tags were found.
 */
package com.lenovo.vcs.weaverth.profile.setting.label.op;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.setting.label.LabelShowActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.TagUser;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class GetSelectLabelShowListOp extends AbstractOp<LabelShowActivity> {

	private static final String TAG = "GetSelectLabelListOp";

	private IAccountService mAccountService;
	private boolean mFromCache = false;
	private IAccountService mAccountCacheService;
	private AccountInfo mAccount;

	private Response<TagUser> mResp;
	private String otherID;

	public GetSelectLabelShowListOp(AccountInfo account, String otherID,
			LabelShowActivity activity, boolean fromCache) {
		super(activity);
		mFromCache = fromCache;
		mAccountService = new AccountServiceImpl(activity);
		mAccountCacheService = new AccountServiceCacheImpl(activity);
		mAccount = account;
		this.otherID = otherID;
	}

	@Override
	protected void exec() {
		try {
			if (mFromCache) {
				mResp = mAccountCacheService.getUserTags(mAccount.getToken(),
						otherID);
			} else {
				mResp = mAccountService.getUserTags(mAccount.getToken(),
						otherID);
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
		// Returns 0 only for another GetSelectLabelShowListOp with the same fromCache flag;
		// otherID is not compared.
		if (op instanceof GetSelectLabelShowListOp
				&& ((GetSelectLabelShowListOp) op).mFromCache == mFromCache) {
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
					if (mResp.result.getTags().size() > 0) {
						activity.onSelectedLoaded(mResp.result.getTags(), true);
						activity.removeLoading();
					} else {
						// An empty cached list is passed as null and the loading indicator stays
						// in place; a null cached response or result does nothing at all.
						activity.onSelectedLoaded(null, true);
					}
				}
			}
		} else {
			if (mResp != null && mResp.isServerSuccess()) {
				activity.onSelectedLoaded(mResp.result.getTags(), false);
				activity.removeLoading();
			} else {
				// A failed or missing server response removes the indicator without showing any
				// message.
				activity.removeLoading();
			}
		}

	}

}
