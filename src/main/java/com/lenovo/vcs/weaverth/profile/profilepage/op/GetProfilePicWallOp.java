/*
 * Fetches the picture wall for user uID, either from the account cache or from the server using
 * the current account's token, and hands the pictures to the activity. The flag chosen at
 * construction picks the source and also decides whether a failure is shown to the user. op()
 * always clears the activity's loading state, whatever the outcome.
 */
package com.lenovo.vcs.weaverth.profile.profilepage.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.profilepage.ProfileActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class GetProfilePicWallOp extends AbstractOp<ProfileActivity> {
	private static final String TAG = "GetProfilePicWallOp";
	private String uID;
	private IAccountService mAccountService;
	private IAccountService mAccountCacheService;
	Result<List<AccountPicCloud>> result;
	private boolean mFromCache = false;

	public GetProfilePicWallOp(ProfileActivity activity, String uID,
			boolean isFromCache) {
		super(activity);
		this.uID = uID;
		mFromCache = isFromCache;
		mAccountService = new AccountServiceImpl(activity);
		mAccountCacheService = new AccountServiceCacheImpl(activity);
		Log.d("TMP","GetProfilePicWallOp===========+++++++++++++++++++++++++");
	}

	@Override
	public int isSame(IOperation op) {
		if (op != null && op instanceof GetProfilePicWallOp) {
			GetProfilePicWallOp r = (GetProfilePicWallOp) op;
			// Cache and server requests for the same user are not duplicates of each other,
			// because mFromCache must match as well.
			if( r.mFromCache == this.mFromCache && r.uID.endsWith(uID)){
				return 0;
			}
		}
		return -1;
	}
	
	@Override
	protected void exec() throws Exception {
		if(mFromCache){
			// The cache service is called with a null token. Only the server path looks up the
			// current account.
			result = mAccountCacheService.listPicFromWall(null, uID);
		}else{
			AccountInfo account = getAccount();
			result =  mAccountService.listPicFromWall(account.getToken(), uID);
		}
	}

	@Override
	protected void op() throws Exception {
		// Success needs a non-null value. A result object whose value is null goes to the failure
		// branch.
		if(result != null && result.value != null){
			activity.getPicWallSuccess(result.value);
			Log.d("TMP", "get pic wall success, mFromCache:" + mFromCache);
		}else{
			Log.d("TMP", "get pic wall fail, mFromCache:" + mFromCache);
			// Cache misses stay silent. A server failure is shown only when a result object came
			// back, and its text is turned into the message.
			if(!mFromCache && result != null){
				activity
				.getPicWallFail(CommonUtil.getErrorString(activity, result.text));
			}
		}
		// Runs after both branches, so the loading indicator is removed even when nothing was
		// shown.
		activity.removeLoading();
	}
	
	private AccountInfo getAccount() {
		return new AccountServiceImpl(activity).getCurrentAccount();
	}
	
	@Override
	public IOperation.OperationClass getOpClass() {
		return IOperation.OperationClass.USER;
	}

}
