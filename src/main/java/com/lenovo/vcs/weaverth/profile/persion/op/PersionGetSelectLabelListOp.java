/*
 * Loads a user's tag list, from either the cached or the live account service, and writes it into
 * the activity's label as one space-separated string. exec() picks the user id and stores the
 * Response in mResp, and op() then reads mResp. The mFromCache flag chooses both which service
 * exec() calls and how op() judges the answer.
 */
package com.lenovo.vcs.weaverth.profile.persion.op;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.TagItem;
import com.lenovo.vctl.weaverth.model.TagUser;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class PersionGetSelectLabelListOp extends
		AbstractOp<NewPersonalSetActivity> {
	private static final String TAG = "GetSelectLabelListOp";

	private Response<TagUser> mResp;
	private String otherID;
	private boolean mFromCache = false;
	private IAccountService mAccountService;
	private IAccountService mAccountCacheService;
	private AccountInfo mAccount;

	public PersionGetSelectLabelListOp(AccountInfo account, String otherID, NewPersonalSetActivity activity,
			boolean fromCache) {
		super(activity);

		mFromCache = fromCache;
		mAccountService = new AccountServiceImpl(activity);
		mAccountCacheService = new AccountServiceCacheImpl(activity);
		mAccount = account;
		this.otherID = otherID;
	}

	@Override
	protected void exec() throws Exception {
		try {
			String sendID ;
			// A non-null otherID asks for another user's tags; otherwise the signed-in account's
			// own id is used.
			if(otherID != null){
				sendID = otherID;
			}else{
				sendID = mAccount.getUserId();
			}
			
			if (mFromCache) {
				mResp = mAccountCacheService.getUserTags(mAccount.getToken(), sendID);
			} else {
				mResp = mAccountService.getUserTags(mAccount.getToken(), sendID);
			}
		} catch (Exception e) {
			// The failure is logged and swallowed, leaving mResp null so op() takes its failure
			// handling.
			Log.w(TAG, "exception", e);
		}
	}
	@Override
	protected void op() throws Exception {
		
		if(mFromCache){
			
			// Cache answers are not checked for server success; any non-null tag list is applied,
			// and an empty one sets the label to an empty string.
			if (mResp != null && mResp.result != null && mResp.result.getTags()!= null
					&& mResp.result.getTags().size() >= 0) {
				setLabel(mResp.result.getTags());
			}
		}else{
			if (mResp != null && mResp.isServerSuccess()) {
				setLabel(mResp.result.getTags());
			}else{
				// On a failed live fetch the hint is shown only when the label is still empty, so
				// an existing label is kept without a warning.
				String tmp = activity.getPersionLabel();
				if(tmp == null || tmp.isEmpty()){
					
					activity.showHint(activity.getResources().getString(R.string.set_label_getdata_fail));
				}
			}
		}
	}
	private void setLabel(List<TagItem> tagItem){
		String str = "";
		// Each name is followed by one space, so tags "a" and "b" give "a b " with a trailing
		// space.
		for(int i = 0 ; i < tagItem.size() ; i++){
			TagItem tag = tagItem.get(i);
			str = str + tag.getName() + " ";
		}
		activity.setPersionLabel(str);
	}

	@Override
	public boolean handleNetworkFailure() {
		return true;
	}

	@Override
	public int isSame(IOperation another) {
		if (another instanceof PersionGetSelectLabelListOp) {
			PersionGetSelectLabelListOp gslOp = (PersionGetSelectLabelListOp) another;
			// Sameness depends only on the cache flag; otherID and the account are not compared.
			if (gslOp.mFromCache == mFromCache) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}
}
