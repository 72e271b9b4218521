/*
 * Requests the SMS binding check code again for the same number, country code and token. It then
 * either shows the error or starts the resend countdown on BindingCheckActivity. exec stores the
 * service response, and op reads it after removing the loading state, so op relies on exec having
 * run first.
 */
package com.lenovo.vcs.weaverth.profile.binding.op;

import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.binding.BindingCheckActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class BindingReGetCodeOp extends AbstractOp<BindingCheckActivity> {

    private static final long serialVersionUID = 7691492028779674241L;

    private String location = "BindingReGetMsgOp";

    private IAccountService mAccountService;

    private String countryCode;

    private String token;

    protected String phoneNum;

    protected Result<Boolean> actResult;

    private Response<Boolean> getCheckCodeRet = null;
    
    public BindingReGetCodeOp(BindingCheckActivity activity, String mobileNo, String countryCode,
            String token) {
        super(activity);
        this.mAccountService = new AccountServiceImpl(activity);
        this.phoneNum = mobileNo;
        this.countryCode = countryCode;
        this.token = token;
    }

    /**
     * Requests the check code again.
     */
    @Override
    protected void exec() {
        // There is no exception handling here, so an exception thrown by the service call is not
        // caught inside this class.
        getCheckCodeRet = mAccountService.getBindingCheckCode(this.token, this.phoneNum,
                this.countryCode);
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    protected void op() {
        activity.removeLoading();
        // actResult is never assigned in this class, so unless set elsewhere op takes the
        // resend branch whenever the request did not fail.
        if (getCheckCodeRet != null && getCheckCodeRet.exception != null) {
            // Server error codes go through CommonUtil before they are shown; a response that
            // carries an exception never reaches startCountdown.
            activity.showError(CommonUtil.getErrorString(activity, getCheckCodeRet.exception.getCode()));
        } else if (actResult != null && !TextUtils.isEmpty(actResult.text)) {
            this.showError(actResult.text);
        } else {
            activity.startCountdown();
        }
    }


    /**
     * Ignores its error argument, takes its text from getCheckCodeRet, and acts only when that
     * response carries an exception.
     */
    protected void showError(String error) {
        activity.removeLoading();
        if (getCheckCodeRet != null && getCheckCodeRet.exception != null) {
            showError(getCheckCodeRet.exception.getCode());
        }
    }
}
