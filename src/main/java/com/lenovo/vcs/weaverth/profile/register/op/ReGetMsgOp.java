/*
 * Asks the account service to send the SMS check code again from the code-entry page. exec first
 * refreshes the configuration from the server, ignoring its result. It then calls getCheckCode
 * with the activity's lpsugt content, the phone number and the country code, keeping either the
 * result or the thrown exception. op clears the loading state and shows a toast for a reply error
 * text or for the exception's message. It starts the countdown only when neither is present.
 */
package com.lenovo.vcs.weaverth.profile.register.op;

import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.cloud.impl.ConfigServiceImpl;
import com.lenovo.vcs.weaverth.profile.register.AccountCreateInputCCActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class ReGetMsgOp extends AbstractOp<AccountCreateInputCCActivity> {

    private static final long serialVersionUID = 7691492028779674241L;

    protected Result<Boolean> actResult;

    private Exception checkCodeError;

    protected String phoneNum;
    
    private String location = "ReGetMsgOp";
    
    private IAccountService mAccountService;
    
    private String countryCode;
    
    public ReGetMsgOp(AccountCreateInputCCActivity activity, String phoneNum, String countryCode) {
        super(activity);
        mAccountService = new AccountServiceImpl(activity);
        this.phoneNum = phoneNum;
        this.countryCode = countryCode;
    }

    @Override
    protected void exec() {
    	
    	Log.d("TMP", "Get config from ReGetMsgOp.");
        ConfigServiceImpl configServiceImpl = new ConfigServiceImpl(activity);
        configServiceImpl.getConfigFromServer();
    	
    	
        try {
            Log.d("TMP", "getCheckCode start");
            
            actResult = mAccountService.getCheckCode(
            		activity.getLpsugtContent(), 
            		phoneNum, 
            		countryCode
            		);
        } catch (Exception e) {
            // When getCheckCode throws, actResult stays null and the exception is kept for op().
            Logger2.debug(location, "getCheckCode fail ", e);
            checkCodeError = e;
            Log.d("TMP", "getCheckCode fail." );
        }
        Log.d("TMP", "getCheckCode success" );

    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    protected void op() {

    	activity.removeLoading();
    	// The reply text is checked before the exception; a null actResult with no exception also
    	// reaches the countdown.
    	if (actResult != null && !TextUtils.isEmpty(actResult.text)) {
			showError(actResult.text);
		} else if (checkCodeError != null) {
			showError(checkCodeError.getMessage());
		} else {
			activity.startCountdown();
		}
    }
    
	/**
	 * ERROR_00002 gets the fixed create-account warning. Every other code, including an exception
	 * message, is mapped through CommonUtil.getErrorString before it is shown as a toast.
	 */
	protected void showError(String code) {
		String errorString = null;
		if ("ERROR_00002".equals(code)) {
			errorString = activity.getString(R.string.phone_create_account_fail_warn);
		} else {
			errorString = CommonUtil.getErrorString(activity, code);
		}
		activity.showToastMsg(errorString);
	}

}
