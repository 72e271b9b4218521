/*
 * Runs the first step of phone registration: refresh the server configuration, check the phone
 * number, then ask for an SMS check code. exec stops at the first step that returns error text, so
 * later results stay null, and getCheckCode receives the value verifyPhoneNum returned. Unless the
 * activity has already timed out, op shows the first error in the same order. On success it opens
 * AccountCreateInputCCActivity with the phone number, that value and the country code, then
 * finishes this activity.
 */
package com.lenovo.vcs.weaverth.profile.register.op;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ConfigServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.profile.register.AccountCreateActivity;
import com.lenovo.vcs.weaverth.profile.register.AccountCreateInputCCActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class RegNgetCheckCodeOp extends AbstractOp<AccountCreateActivity> {

    private static final long serialVersionUID = 7691492028779674241L;

    protected Result<String> regphoneresult;

    protected Result<Boolean> actResult;

    private Result<Boolean> syncResult;

    protected String phoneNum;
    
    private String location = "RegNgetCheckCode";
    
    private IAccountService mAccountService;
    
    private AccountCreateActivity mActivity;
    
    private String countryCode;
    
    /**
     * Set only when getCheckCode throws; op then shows the generic create-account warning because
     * no reply text exists.
     */
    private boolean checkCodeFailed;
    
    public RegNgetCheckCodeOp(AccountCreateActivity activity, String phoneNum, String countryCode) {
        super(activity);
        mAccountService = new AccountServiceImpl(activity);
        this.phoneNum = phoneNum;
        this.mActivity = activity;
        this.countryCode = countryCode;
    }

    @Override
    protected void exec() {
    	
    	Log.d("TMP", "Get config from RegNgetCheckCodeOp.");
        ConfigServiceImpl configServiceImpl = new ConfigServiceImpl(activity);
        syncResult = configServiceImpl.getConfigFromServer();
    	
    	// A sync reply with error text skips the phone check and the code request, leaving both
    	// results null for op.
    	if (syncResult == null || TextUtils.isEmpty(syncResult.text)) {
        Log.d("TMP", "verifyPhoneNum." );
        regphoneresult = mAccountService.verifyPhoneNum(phoneNum, countryCode);
        if (regphoneresult == null || TextUtils.isEmpty(regphoneresult.text)) {
            Log.d("TMP", "getCheckCode start");
            try {
                actResult = mAccountService.getCheckCode(
                		regphoneresult.value, 
                		phoneNum,
                		countryCode
                		);
            } catch (Exception e) {
                // A thrown exception leaves actResult null; op() reports it through
                // checkCodeFailed.
                checkCodeFailed = true;
                Log.d("TMP", "getCheckCode fail");
                Logger2.debug("RegNgetCheckCodeOp", "getGender fail ", e);
            }
            Log.d("TMP", "getCheckCode finish");
            
            // The ST004 registration step is recorded only when the code request returned a value.
            if(actResult != null && actResult.value != null){
                 WeaverBiRecorder.getInstance(mActivity).recordRegistStepServerState(
                                                                            phoneNum,
                                                                            "ST004",
                                                                            "PHONE", " ", " ", true);
            }
        } else {
        	Log.d("TMP", "regphoneresult.txt:" + regphoneresult.text);
        }
    	}
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation other) {
        if (other instanceof RegNgetCheckCodeOp) {
            return 0;
        }
        return -1;
    }

    @Override
    protected void op() {
    	
    	// A timed-out activity gets no update at all; this return comes before removeLoading, so
    	// the loading state is left as it is.
    	if (mActivity.isOverTime()) {
    		Logger.warn("getCheckCodeOp", "getCheckCode OverTime");
    		return;
    	}
    	
    	YouyueApplication irm = YouyueApplication.getInstance();
        // Prefix for the warning logs below, followed by the raw error code.
        String retun_prompt = irm.getResources().getString(R.string.profile_returnmsg);
        
        activity.removeLoading();
        // Errors are checked in the order the calls ran in exec, so the earliest failing step
        // decides the message.
        if (syncResult != null && !TextUtils.isEmpty(syncResult.text)) {
        	Logger.warn("getCheckCodeOp", retun_prompt + syncResult.text);
            showError(syncResult.text);
        } else if (regphoneresult != null && !TextUtils.isEmpty(regphoneresult.text)) {
            Logger.warn("getCheckCodeOp", retun_prompt + regphoneresult.text);
            showError(regphoneresult.text);
        } else if (actResult != null && !TextUtils.isEmpty(actResult.text)) {
            Logger.warn("getCheckCodeOp", retun_prompt + actResult.text);
            showError(actResult.text);
        } else if (checkCodeFailed) {
            Logger.warn("getCheckCodeOp", "getCheckCode failed");
            mActivity.showErrorMessage(activity.getString(R.string.phone_create_account_fail_warn));
            mActivity.setNextEnabled(true);
        } else {
           
            // Reached only when no step left error text or an exception. pass_port is the extra
            // that CreateAccountCheckMsgOp and CreateAccountCheckCrackPicOp read back from
            // AccountCreateInputCCActivity's intent.
            Intent intent = new Intent(activity, AccountCreateInputCCActivity.class);
            intent.putExtra("pass_port", phoneNum);
            intent.putExtra("lpsugt_content",
                            regphoneresult.value);
            intent.putExtra("countryCode", countryCode);
            activity.startActivity(intent);
            activity.finish();
        }
    }
    
	/**
	 * Maps ERROR_00002 to the fixed create-account warning and any other code through
	 * CommonUtil.getErrorString. It then shows the message on the activity and calls
	 * setNextEnabled(true) so the user can try again.
	 */
	protected void showError(String code) {
		String errorString = null;
		if ("ERROR_00002".equals(code)) {
			errorString = activity.getString(R.string.phone_create_account_fail_warn);
		} else {
			errorString = CommonUtil.getErrorString(activity, code);
		}
		activity.removeLoading();
		mActivity.showErrorMessage(errorString);
		mActivity.setNextEnabled(true);
	}

}
