/*
 * Requests an SMS binding check code for a phone number, optionally after asking the account
 * service whether the number may be bound, and moves on when the code was sent. exec stores both
 * service responses in fields; op relies on exec having run first. op removes the loading state,
 * then shows the first error found or calls gotoNextPage. On BindingActivity the next step opens
 * BindingCheckActivity and finishes the current screen; on LoginPrizeBindActivity it calls
 * onCodeSent. showError maps error codes to messages for BindingActivity and passes the raw code
 * to LoginPrizeBindActivity.
 */
package com.lenovo.vcs.weaverth.profile.binding.op;

import android.content.Intent;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.binding.BindingActivity;
import com.lenovo.vcs.weaverth.profile.binding.BindingCheckActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginPrizeBindActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class BindingGetCodeOp extends AbstractOp<YouyueAbstratActivity> {

    private String TAG = "BindingCheckCodeOp";

    private IAccountService mAccountService;

    private String token;

    protected String phoneNum;

    private String countryCode;

    /**
     * When true, exec queries isBindToMobileNo before requesting the code, and op checks both
     * responses.
     */
    private boolean needCheckPhone;

    private Response<Boolean> checkMobileRet = null;
    
    private Response<Boolean> getCheckCodeRet = null;

    /**
     * Passed on as the BindingType extra to BindingCheckActivity and not read otherwise.
     */
    private boolean type = true;

    public BindingGetCodeOp(YouyueAbstratActivity activity, String phoneNum, String countryCode,
            String token, boolean needCheckPhone, boolean type) {

        super(activity);
        this.mAccountService = new AccountServiceImpl(activity);
        this.token = token;
        this.phoneNum = phoneNum;
        this.countryCode = countryCode;
        this.needCheckPhone = needCheckPhone;
        this.type = type;
    }

    private void gotoNextPage() {
        if (activity instanceof BindingActivity) {
            Intent it = new Intent(this.activity, BindingCheckActivity.class);
            it.putExtra("pass_port", this.phoneNum);
            it.putExtra("token", this.token);
            it.putExtra("countryCode", this.countryCode);
            it.putExtra("BindingType", this.type);
            // The from_login flag and the getToLoginActivity value go into the intent only when
            // the binding screen reports it came from login.
            if(((BindingActivity) activity).isFromLogin()) {
                it.putExtra("from_login", true);
                it.putExtra("to_loginactivity", ((BindingActivity) activity).getToLoginActivity());
            }
            this.activity.startActivity(it);
            this.activity.finish();
        } else if (activity instanceof LoginPrizeBindActivity) {
            ((LoginPrizeBindActivity) this.activity).onCodeSent();
        }
    }

    /*
     * Checks the phone number, then requests the SMS check code.
     */
    @Override
    protected void exec() {
        try {
            Logger.debug(TAG, "exec.");
            if (needCheckPhone) {
                checkMobileRet = mAccountService
                        .isBindToMobileNo(this.phoneNum, this.countryCode);
                if (checkMobileRet != null && checkMobileRet.result != null) {
                    // The code is requested only when the check result is true. A false or null
                    // result leaves getCheckCodeRet null, so op does nothing beyond removing the
                    // loading state.
                    if (checkMobileRet.result) {
                        getCheckCodeRet = mAccountService.getBindingCheckCode(this.token,
                                this.phoneNum, this.countryCode);
                    }
                }
            } else {
                // Cleared explicitly; the needCheckPhone=false path in op reads only
                // getCheckCodeRet.
                checkMobileRet = null;
                getCheckCodeRet = mAccountService.getBindingCheckCode(this.token,
                        this.phoneNum, this.countryCode);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so op sees only the responses stored before the
            // throw.
            Logger.debug(TAG, "", e);
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation t) {
        if (t instanceof BindingGetCodeOp) {
            return 0;
        }
        return -1;
    }

    @Override
    protected void op() {
        Logger.debug(TAG, "op().");

        if (activity instanceof BindingActivity) {
            ((BindingActivity) activity).removeLoading();
        }

        if (!needCheckPhone) {
            // An exception takes precedence over a result; a false result with no exception leaves
            // the screen as it is after removeLoading.
            if (getCheckCodeRet != null && getCheckCodeRet.exception != null) {
                showError(getCheckCodeRet.exception.getCode());
            }else if (getCheckCodeRet != null && getCheckCodeRet.result != null) {
                if (getCheckCodeRet.result) {
                    gotoNextPage();
                } 
            } 
        } else {
            // Errors are checked in call order, so a failed phone check is reported before any
            // code-request error; moving on needs both results true.
            if (checkMobileRet != null && checkMobileRet.exception != null) {
                showError(checkMobileRet.exception.getCode());
            } else if (getCheckCodeRet != null && getCheckCodeRet.exception != null) {
                showError(getCheckCodeRet.exception.getCode());
            } else if (checkMobileRet != null && getCheckCodeRet != null) {
                if (checkMobileRet.result != null && checkMobileRet.result) {
                    if (getCheckCodeRet.result != null && getCheckCodeRet.result) {
                        gotoNextPage();
                    } 
                } 
            } 
        }
    }
    
    protected void showError(String error) {
        if (activity instanceof BindingActivity) {
            BindingActivity localActivity = (BindingActivity) activity;
            localActivity.removeLoading();
            String switchError = null;
            // Checked in order: exact ERROR_00002, then a code containing ERROR_33333, then exact
            // LOCAL_ERROR_0100, otherwise CommonUtil's text for the code. The LOCAL_ERROR_0100
            // case shows the mobile-exists message with the phone number and returns early,
            // skipping showError but still re-enabling Next.
            if ("ERROR_00002".equals(error)) {
                switchError = activity.getString(R.string.phone_create_account_fail_warn);
            } else if (error.indexOf("ERROR_33333") >= 0) {
                switchError = activity.getString(R.string.binding_fail1);
            } else if ("LOCAL_ERROR_0100".equals(error)) {
                localActivity.showMobileExistError(activity.getString(R.string.phone_bind_account_fail_mobile_exist),
                        phoneNum);
                localActivity.setNextEnabled(true);
                return;
            } else {
                switchError = CommonUtil.getErrorString(activity, error);
            }
            localActivity.showError(switchError);
            localActivity.setNextEnabled(true);
        } else if (activity instanceof LoginPrizeBindActivity) {
            ((LoginPrizeBindActivity) activity).showGetCodeError(error);
        }
    }

}
