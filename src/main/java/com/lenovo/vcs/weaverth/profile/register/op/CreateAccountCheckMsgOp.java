/*
 * Verifies the SMS check code entered during phone registration and routes the activity to the
 * next page. exec calls verifyCheckCode with the activity's lpsugt content, the passport from its
 * intent, the country code and the typed code. When the reply text is ERROR_00022, exec also
 * fetches a fresh captcha token and its image URL. op then opens the picture-code page, the
 * password page or an error, and its finally block checks the network and clears the loading state
 * whatever happened.
 */
package com.lenovo.vcs.weaverth.profile.register.op;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.register.AccountCreateInputCCActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class CreateAccountCheckMsgOp extends AbstractOp<AccountCreateInputCCActivity> {

    public static final String INTENT_KEY = "account";
    
    private IAccountService mAccountService;

    private Result<String> result = null;

    /**
     * Set in exec only for the ERROR_00022 reply; it makes op show the picture-code page instead
     * of reading the verification value.
     */
    private boolean gotoCheckCrackPic = false;

    private String randomCode;

    private String picLink;

    private static final String TAG = "CreateAccountCheckMsgOp";
    
    private String countryCode;
    
    public CreateAccountCheckMsgOp(AccountCreateInputCCActivity activity, String countryCode) {
        super(activity);
        mAccountService = new AccountServiceImpl(activity);
        this.countryCode = countryCode;
    }

    @Override
    protected void exec()

    {
        try {
            result = mAccountService.verifyCheckCode(activity.getLpsugtContent(),
                                                     activity.getIntent().getStringExtra(
                                                             "pass_port"),
                                                     countryCode,
                                                     activity.getCheckCode());
            if (result.text != null && "ERROR_00022".equals(result.text)) {
                // The captcha token becomes randomCode and is also the key for the image URL, so
                // both are passed together to gotoPage2.
                randomCode = mAccountService.getCaptcha().value;
                picLink = mAccountService.getCaptchaImageUrl(randomCode);
                gotoCheckCrackPic = true;
            }
        } catch (Exception e) {
            Logger.info(TAG, "exception when verify check code.", e);
        }

    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation other) {
        if (other instanceof CreateAccountCheckMsgOp) {
            return 0;
        }
        return -1;
    }

    @Override
    protected void op() {
        try {

            if (gotoCheckCrackPic == true) {
                activity.gotoPage2(randomCode, picLink);
            } else {
                // Stored even when null, so a failed check overwrites any earlier random content;
                // only a non-null value opens the password page.
                activity.setRandomContent(result.value);
                if (result.value != null) {
                    activity.gotoPasswordPage();
                } else {
                    // show the message.
                    if (result.text != null) {
                        activity.showPage1Error(CommonUtil.getErrorString(activity, result.text));
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "exception when verify check code", e);
        } finally {
            // Runs after either branch and after a caught exception. Without a network connection
            // it replaces any shown message with the data-error text and reports the failed step.
            // It always removes the loading indicator.
            if (activity != null) {
                if (!CommonUtil.checkNetwork(activity)) {
                    activity.showPage1Error(activity.getString(R.string.dataerror));
                    ProfileUtil.reportRegResult(activity, "", "verifyCheckCode", "network_connection_failure", true);
                }
                activity.removeLoading();
            }
        }
    }
}
