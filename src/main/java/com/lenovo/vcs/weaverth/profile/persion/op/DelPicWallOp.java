/*
 * Background operation that deletes one picture from the current user's photo wall by picture id
 * and reports the result to the settings activity by list index. exec calls the account service
 * with the current account's token and user id. op then reports success or an error string and
 * removes the loading indicator in either case.
 */
package com.lenovo.vcs.weaverth.profile.persion.op;

import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class DelPicWallOp extends AbstractOp<NewPersonalSetActivity> {
	Result<AccountPicCloud> result;
	private IAccountService mAccountService;
	private static final String TAG = "GetPicWallOp";
	
	private String pidID;
	/**
	 * Position in the adapter list, passed back on success so the activity can drop that item.
	 */
	private int index;
	
	public DelPicWallOp(NewPersonalSetActivity activity, String pidID, int index) {
		super(activity);
		this.pidID = pidID;
		this.mAccountService = new AccountServiceImpl(activity);
		Log.d("TMP", "GetPicWallOp===========");
		
		this.index = index;
	}

	@Override
	protected void exec() throws Exception {
		AccountInfo account = getAccount();
		// The account is read at execution time, not at construction, so the request uses the
		// token current when it runs.
		result = mAccountService.delPicFromWall(account.getToken(), account.getUserId(), pidID);
	}

	@Override
	public int isSame(IOperation o) {
		if (o != null && o instanceof DelPicWallOp) {
			DelPicWallOp op = (DelPicWallOp) o;
			
			// Another op counts as the same when its picture id ends with this one's, so "a12"
			// matches "12"; 0 means same and -1 different.
			if(op.pidID.endsWith(pidID)) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	protected void op() throws Exception {
		// A result with no error text is success; a null result takes the failure branch and
		// getErrorString receives null.
		if (result != null && result.text == null) {
			activity.delPicWallSuccess(index);
			Log.d("TMP", "get pic wall success");
		} else {
			Log.d("TMP", "get pic wall fail");
			activity.delPicWallFail(CommonUtil.getErrorString(activity, result == null ? null : result.text));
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
