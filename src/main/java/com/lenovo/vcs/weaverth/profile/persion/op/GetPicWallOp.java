/*
 * Loads a user's photo-wall pictures from the local cache or from the server and hands them to the
 * settings activity. The cache path passes a null token, while the server path uses the current
 * account's token. Only server failures reach the activity's failure callback; op removes the
 * loading indicator on every path.
 */
package com.lenovo.vcs.weaverth.profile.persion.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceCacheImpl;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class GetPicWallOp extends AbstractOp<NewPersonalSetActivity> {
	Result<List<AccountPicCloud>> result;
	private IAccountService mAccountService;
	private IAccountService mAccountCacheService;
	private static final String TAG = "GetPicWallOp";
	
	private String uid;
	/**
	 * Set once in the constructor; it chooses the service in exec, takes part in isSame, and
	 * decides whether a failure is reported.
	 */
	private boolean mFromCache = false;

	public GetPicWallOp(NewPersonalSetActivity activity, String uid, boolean isFromCache) {
		super(activity);
		this.uid = uid;
		this.mFromCache = isFromCache;
		this.mAccountService = new AccountServiceImpl(activity);
		this.mAccountCacheService = new AccountServiceCacheImpl(activity);
		Log.d("TMP", "GetPicWallOp===========");
	}

	@Override
	protected void exec() throws Exception {
		if(mFromCache) {
			// The cache service is called with a null token; only the uid selects the pictures.
			result = mAccountCacheService.listPicFromWall(null, uid);
		}else {
			AccountInfo account = getAccount();
			result = mAccountService.listPicFromWall(account.getToken(), uid);
		}
	}

	@Override
	public int isSame(IOperation o) {
		if (o != null && o instanceof GetPicWallOp) {
			GetPicWallOp op = (GetPicWallOp) o;
			
			// A cache op and a server op for the same uid are not the same op; uids match by
			// suffix, so "u123" matches "123".
			if(op.mFromCache == this.mFromCache &&
					op.uid.endsWith(uid)) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	protected void op() throws Exception {
		// Success is judged by a non-null value, not by missing error text as in the delete ops;
		// an empty list still counts as success.
		if (result != null && result.value != null) {
			activity.getPicWallSuccess(result.value);
			Log.d("TMP", "get pic wall success, mFromCache:" + mFromCache);
		} else {
			Log.d("TMP", "get pic wall fail, mFromCache:" + mFromCache);
			// Cache failures are only logged; only server failures call getPicWallFail.
			if(!mFromCache) {
				activity.getPicWallFail(CommonUtil.getErrorString(activity, result != null ? result.text : null));
			}
		}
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
