/*
 * Binds a phone number to the account with an SMS check code, then reports the outcome to the
 * screen that started it. exec calls the account service and, on a true result, writes the bound
 * number and country code into the account cache. The response goes into a field that op reads
 * later, so op relies on exec having run first. op clears the loading state on
 * BindingCheckActivity, then sends success or an error message to BindingCheckActivity or
 * LoginPrizeBindActivity; any other activity type gets no callback.
 */
package com.lenovo.vcs.weaverth.profile.binding.op;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.profile.binding.BindingCheckActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginPrizeBindActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class BindingCheckMsgOp extends AbstractOp<YouyueAbstratActivity> {
    public static final String INTENT_KEY = "account";

    private static final String TAG = "BindingCheckMsgOp";

    private IAccountService mAccountService;

    private String token;

    private String phoneNum;

    private String countryCode;

    private String checkCode;

    /**
     * Set by exec and read by op; it stays null if the service call threw, and op treats that as a
     * failure.
     */
    private Response<Boolean> resp;

    public BindingCheckMsgOp(YouyueAbstratActivity activity, String countryCode, String phoneNum,
            String checkCode, String token) {
        super(activity);
        this.mAccountService = new AccountServiceImpl(activity);
        this.countryCode = countryCode;
        this.phoneNum = phoneNum;
        this.checkCode = checkCode;
        this.token = token;

    }

    /*
     * Binds the phone number with the SMS check code.
     */
    @Override
    protected void exec() {
        try {
            resp = mAccountService.doBindingMobileNo(token, phoneNum, countryCode, checkCode);
            // A null response or null result counts as false: the cache is not updated and op
            // shows a failure.
            if (resp != null && resp.result != null) {
                if (resp.result) {
                    // Only the binding fields are set on a fresh AccountDetailInfo before the
                    // account cache is updated with it.
                    AccountDetailInfo detailInfo = new AccountDetailInfo();
                    detailInfo.setIsBinded(1);
                    detailInfo.setMobileNo(phoneNum);
                    detailInfo.setCountryCode(countryCode);
                    CacheShell cacheShell = new CacheShell(activity);
                    cacheShell.getAccountCache().update(detailInfo);

                    // Holds exec for 500 ms after the cache update, on success only; an
                    // interruption is caught below like any other exception.
                    Thread.sleep(500);

                }
            }
        } catch (Exception e) {
            // Every exception is logged at debug level and swallowed, so failures show up only
            // through the state of resp in op.
            Logger.debug(TAG, "", e);
        }
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation t) {
        // Any two instances count as the same, whatever their number, code or token; other
        // operation types give -1.
        if (t instanceof BindingCheckMsgOp) {
            return 0;
        }
        return -1;
    }

    @Override
    protected void op() {

        if (activity instanceof BindingCheckActivity) {
            ((BindingCheckActivity) activity).removeLoading();
        }
        if (resp != null && resp.result != null && resp.result) {
            Logger.info(TAG, "bind success");
            if (activity instanceof BindingCheckActivity) {
                ((BindingCheckActivity) this.activity).showBindingSuccess();
            } else if (activity instanceof LoginPrizeBindActivity) {
                ((LoginPrizeBindActivity) activity).onBindSuccess();
            }
        } else {
            Logger.warn(TAG, "bind fail");
            String err = null;
            // A server error code becomes display text, and text containing the ERROR_33333 marker
            // becomes binding_fail1 instead. A missing response or exception falls back to
            // binding_fail, for example a false result with no exception.
            if (resp != null && resp.exception != null && resp.exception.getErrorCode() != null) {
                err = CommonUtil.getErrorString(activity, resp.exception.getErrorCode());
                if (err.indexOf("ERROR_33333") >= 0) {
                    err = activity.getString(R.string.binding_fail1);
                }
            } else {
                err = activity.getString(R.string.binding_fail);
            }

            if (activity instanceof BindingCheckActivity) {
                ((BindingCheckActivity) activity).showError(err);
            } else if (activity instanceof LoginPrizeBindActivity) {
                ((LoginPrizeBindActivity) activity).showBindError(err);
            }
        }
    }

}
