/*
 * Asks for the reset check code to be sent again for a phone number and country code. exec first
 * fetches configuration from the server and skips the account call when that fetch returns error
 * text. op reports the config error first, then the account error, and otherwise calls
 * onCheckCodeResent. Both errors go through showError to onResendCheckCodeFail, and every path
 * clears the loading indicator.
 */
package com.lenovo.vcs.weaverth.profile.forgetpassword.op;

import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ConfigServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.forgetpassword.ForgetPWActivity;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class ForgetReGetMsgOp extends AbstractOp<ForgetPWActivity> {
	protected String phoneNum;
	protected Result<Boolean> actResult;
	private Result<Boolean> syncResult;
	private IAccountService mAccountService;
	private String countryCode;

	public ForgetReGetMsgOp(ForgetPWActivity activity,String phoneNum,String countryCode) {
		super(activity);
		mAccountService = new AccountServiceImpl(activity);
		this.phoneNum = phoneNum;
		this.countryCode = countryCode;
	}
	

	@Override
	protected void exec() {
		Log.d("TMP", "ForgetReGetMsgOp start.");
    	syncResult = new ConfigServiceImpl(activity).getConfigFromServer();     	
    	// A null syncResult counts as no error, so the resend is still requested.
    	if (syncResult != null && !TextUtils.isEmpty(syncResult.text)) {
			Log.d("TMP", "<<<<<<<<<<<<,syncResult.txt:" + syncResult.text);
    	} else {
			Log.d("TMP", "<<<<<<<<<<<<,phoneNum :" + phoneNum + " countryCode:"+countryCode);
			actResult = mAccountService.resetPasswordGetCheckcode(phoneNum, countryCode);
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
	public int isSame(IOperation other) {
		if (other instanceof ForgetReGetMsgOp) {
			ForgetReGetMsgOp co = (ForgetReGetMsgOp) other;
			// Returns 0 when phone number and country code both match and -1 otherwise, including
			// for other operation types.
			if (this.phoneNum.equals(co.phoneNum) && this.countryCode.equals(co.countryCode)) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	protected void op() {
		Log.d("TMP", "ForgetReGetMsgOp op");
		String tag = YouyueApplication.getInstance().getResources().getString(R.string.profile_returnmsg);
		// Config error text means exec never requested the code, so this error is reported in
		// place of actResult.
		if (syncResult != null && !TextUtils.isEmpty(syncResult.text)) {
			Log.d("TMP", tag + syncResult.text);
			showError(syncResult.text);
		} else if (actResult != null && !TextUtils.isEmpty(actResult.text)) {
			Log.d("TMP", tag + actResult.text);
			showError(actResult.text);
		} else {
				// A null actResult also ends up here and is treated as a successful resend.
				activity.onCheckCodeResent();
				activity.removeLoading();
		}

	}
	
	/**
	 * Removes the loading indicator first, then maps the raw text to a display string with
	 * getErrorString for onResendCheckCodeFail.
	 */
	protected void showError(String text){
		activity.removeLoading(); 
		String errorStr = com.lenovo.vcs.weaverth.util.CommonUtil.getErrorString(activity, text);
		activity.onResendCheckCodeFail(errorStr);
	}

}
