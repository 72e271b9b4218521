/*
 * Requests a password-reset check code for a phone number and country code, after first fetching
 * configuration from the server. exec asks the account service to send the code only when the
 * config fetch returned no error text. op then takes the first problem found, checking config
 * error text, then check-code error text, then a caught exception, and passes it to showError. If
 * there is no problem, op tells the activity the code was sent. mActivity and the inherited
 * activity field hold the same activity, and both are used.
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
import com.lenovo.vctl.weaverth.common.log.ExceptionLogger;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class ForgetNgetCheckCodeOp extends AbstractOp<ForgetPWActivity> {
	private static final long serialVersionUID = 7691492028779674241L;
	private static final String TAG = "ForgetNgetCheckCodeOp";
	protected String phoneNum;
	protected Result<Boolean> actResult;
	
	private Result<Boolean> syncResult;
	private Exception checkCodeError;
	private IAccountService mAccountService;
	private ForgetPWActivity mActivity;
	private String countryCode;

	public ForgetNgetCheckCodeOp(ForgetPWActivity activity,String phoneNum,String countryCode) {
		super(activity);
		mActivity = activity;
		mAccountService = new AccountServiceImpl(activity);
		this.phoneNum = phoneNum;
		mActivity = activity;
		this.countryCode = countryCode;
	}


	@Override
	protected void exec() {
		Log.d("TMP", "Get config from RegNgetCheckCodeOp.");
    	// A null syncResult counts as no error, so the code is still requested.
    	syncResult = new ConfigServiceImpl(activity).getConfigFromServer();     	
    	if (syncResult != null && !TextUtils.isEmpty(syncResult.text)) {
			Log.d("TMP", "<<<<<<<<<<<<,syncResult.txt:" + syncResult.text);
    	} else {
			try {
				// An exception leaves actResult null and is recorded so op() reports it as a
				// failure.
				actResult = mAccountService.resetPasswordGetCheckcode(phoneNum, countryCode);
			} catch (Exception e) {
				ExceptionLogger.log("ForgetNgetCheckCodeOp", "getGender fail ", e);
				checkCodeError = e;
				Log.d("TMP", "resetPasswordGetCheckcode fail");
			} 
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
		if (other instanceof ForgetNgetCheckCodeOp) {
			ForgetNgetCheckCodeOp co = (ForgetNgetCheckCodeOp) other;
			// Returns 0 when phone number and country code both match and -1 otherwise.
			if (this.phoneNum.equals(co.phoneNum) && this.countryCode.equals(co.countryCode)) {
				return 0;
			}
		}
		return -1;
	}

	@Override
	protected void op() {
		Log.d("TMP", "ForgetNgetCheckCodeOp<<<<<<<<<<<<op start");
		String tag = YouyueApplication.getInstance().getResources().getString(R.string.profile_returnmsg);
		// Order matters here: when there is config error text, exec skipped the code request, so
		// actResult and checkCodeError are still null.
		if (syncResult != null && !TextUtils.isEmpty(syncResult.text)) {
			Logger.warn(TAG, tag + syncResult.text);
			showError(syncResult.text);
		} else if (actResult != null && !TextUtils.isEmpty(actResult.text)) {
			Logger.warn(TAG, tag + actResult.text);
			showError(actResult.text);
		} else if (checkCodeError != null) {
			Logger.warn(TAG, tag + checkCodeError);
			// The exception's message can be null and is passed to getErrorString unchanged.
			showError(checkCodeError.getMessage());
		} else {
			// This success branch is also reached when the service returned a null actResult
			// without throwing.
			activity.onCheckCodeSent();
			mActivity.removeLoading();
		}

	}
	/**
	 * Clears the loading indicator first, then turns the raw text into a display string with
	 * getErrorString and passes it to onGetCheckCodeFail.
	 */
	protected void showError(String text) {
		mActivity.removeLoading(); 
		String errorStr = com.lenovo.vcs.weaverth.util.CommonUtil.getErrorString(activity, text);
		activity.onGetCheckCodeFail(errorStr);

	}
}
