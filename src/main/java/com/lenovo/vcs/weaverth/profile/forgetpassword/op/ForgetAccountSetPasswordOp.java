/*
 * Sets a new password for a phone number once its check code has been verified. exec sends phone,
 * country code, password and check code to resetPasswdVerifyPasswd and keeps the Result. op then
 * tells the activity whether the reset succeeded and clears the loading indicator. isSame matches
 * ops whose phone, country code, password and check code are all equal.
 */
package com.lenovo.vcs.weaverth.profile.forgetpassword.op;

import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.forgetpassword.ForgetPWActivity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class ForgetAccountSetPasswordOp extends AbstractOp<ForgetPWActivity> {
	private static final String TAG = "ForgetAccountSetPasswordOp";
	private IAccountService mAccountService;
	private ForgetPWActivity mActivity;
	private String phoneNumber;
	private String password;
	private Result<String> result;
	private String countryCode;
	private String checkCode;
	

	public ForgetAccountSetPasswordOp(ForgetPWActivity activity, String phone,
			String password,String countryCode,String checkCode) {
		super(activity);
		mAccountService = new AccountServiceImpl(activity);
		mActivity = activity;
		this.password = password;
		this.phoneNumber = phone;
		this.countryCode = countryCode;
		this.checkCode = checkCode;
		
		Log.d("TMP", "phoneNumber:"+phone + " countryCode:" +countryCode);
	}

	@Override
	protected void exec() {
		result = mAccountService.resetPasswdVerifyPasswd(phoneNumber,countryCode,password,checkCode);
        // This branch only writes a log line; what the user sees is decided in op.
        if ((result != null) && (result.text == null)) {
        	Logger.info(TAG, "reset password success");
			
		} else{
			Logger.info(TAG, "reset password fail");
	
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
		// Returns 0 when all four fields match and -1 otherwise, including for other operation
		// types.
		if (other instanceof ForgetAccountSetPasswordOp) {
			ForgetAccountSetPasswordOp co = (ForgetAccountSetPasswordOp) other;
			if (this.phoneNumber.equals(co.phoneNumber)
					&& this.countryCode.equals(co.countryCode)
					&& this.password.equals(co.password)
					&& this.checkCode.equals(co.checkCode)) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	protected void op() {
		// Only a result with non-empty text is reported as failure. Every other case, including a
		// null result, goes to onResetPasswordSuccess.
		if((result) != null && (!TextUtils.isEmpty(result.text))) {
			activity.onResetPasswordFail(com.lenovo.vcs.weaverth.util.CommonUtil.getErrorString(activity, result.text));
		} else {
			activity.onResetPasswordSuccess();
		}
		// The loading indicator is removed after the callback in both branches.
		activity.removeLoading();
	}

}
