/*
 * Checks a password-reset code for a phone number and country code. exec calls
 * resetPasswdVerifyCheckCode and keeps the returned Result in a field. op reads that field, so it
 * relies on exec having run first; it clears the activity's loading indicator and reports one of
 * three outcomes. isSame treats two of these ops as the same when phone number, country code and
 * check code all match.
 */
package com.lenovo.vcs.weaverth.profile.forgetpassword.op;

import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.forgetpassword.ForgetPWActivity;
import com.lenovo.vctl.weaverth.common.log.ExceptionLogger;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class ForgetAccountCheckMsgOp extends AbstractOp<ForgetPWActivity> {
	private static final long serialVersionUID = 1L;
	private IAccountService mAccountService;
	private String phoneNubmer;
	private String checkCode;
	private Result<String> result = null;
	private String countryCode;
	
	public static final String INTENT_KEY = "account";

	public ForgetAccountCheckMsgOp(ForgetPWActivity activity, String countryCode, String checkCode,String phoneNubmer) {
		super(activity);
		mAccountService = new AccountServiceImpl(activity);
		this.countryCode = countryCode;
		this.checkCode = checkCode;
		this.phoneNubmer = phoneNubmer;
	}

	@Override
	protected void exec() {
		Log.d("TMP", "ForgetAccountCheckMsgOp>phoneNubmer, this.countryCode:" + phoneNubmer + "," + countryCode);
		try {
			// Any exception leaves result null, which op then reports with the generic
			// resetpw_checkfail string.
			result = mAccountService.resetPasswdVerifyCheckCode(phoneNubmer, countryCode, checkCode);
		} catch (Exception e) {
			ExceptionLogger.log("ForgetAccountCheckMsgOp", "resetPasswdVerifyCheckCode fail ", e);
			Log.d("TMP", "ForgetAccountCheckMsgOp resetPasswdVerifyCheckCode fail");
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
		// Returns 0 on a full match and -1 otherwise, including when other is a different
		// operation type.
		if (other instanceof ForgetAccountCheckMsgOp) {
			ForgetAccountCheckMsgOp co = (ForgetAccountCheckMsgOp) other;
			if (this.phoneNubmer.equals(co.phoneNubmer) && this.countryCode.equals(co.countryCode) && this.checkCode.equals(co.checkCode)) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	protected void op() {
		activity.removeLoading();
		// A missing value means failure. If server text is present, it goes through getErrorString
		// to onVerifyCheckCodeError; otherwise onVerifyCheckCodeFail gets the local string. A
		// non-null value is passed on to onCheckCodeVerified.
		if(result == null || result.value == null){
			if ((result != null) && (result.text != null)) {
				activity.onVerifyCheckCodeError(com.lenovo.vcs.weaverth.util.CommonUtil.getErrorString(activity, result.text));
			} else {
				activity.onVerifyCheckCodeFail(activity.getResources().getString(R.string.resetpw_checkfail));
			}
		} else {
			activity.onCheckCodeVerified(result.value);
		}
	}
}
