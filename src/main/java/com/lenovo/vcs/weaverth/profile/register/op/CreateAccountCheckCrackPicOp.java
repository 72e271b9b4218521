/*
 * Checks the picture code the user typed against the captcha service during phone registration.
 * exec sends four values to verifyCaptcha and keeps the result: the phone passport from the
 * activity's intent, the country code, the typed code and the activity's stored random content. op
 * then clears the loading state and either resets the pages or shows the picture-code error.
 */
package com.lenovo.vcs.weaverth.profile.register.op;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.register.AccountCreateInputCCActivity;
import com.lenovo.vctl.weaverth.phone.result.Result;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class CreateAccountCheckCrackPicOp extends AbstractOp<AccountCreateInputCCActivity>{

    public static final String INTENT_KEY = "account";
    
    private IAccountService mAccountService;
    
    /**
     * Set only by exec; op dereferences it, so op relies on exec having run first.
     */
    private Result<Boolean> result = null; 
    
    private String countryCode;

    private String inputCode;
    
    public CreateAccountCheckCrackPicOp(AccountCreateInputCCActivity activity, String countryCode, String inputCode) {
        super(activity);
        mAccountService = new AccountServiceImpl(activity);
        this.countryCode = countryCode;
        this.inputCode = inputCode;
    }

    @Override
    protected void exec()  {
        String passPort = activity.getIntent().getStringExtra("pass_port");
        result = mAccountService.verifyCaptcha(passPort, countryCode, inputCode, activity.getRandomContent());
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation other) {
        if (other instanceof CreateAccountCheckCrackPicOp) {
            return 0;
        }
        return -1;
    }

    @Override
    protected void op() {
    	
    	activity.removeLoading();
        // A null value counts as a failed check, the same as false.
        if (result.value != null && result.value == true) {
        	activity.resetPages();
        } else {
        	activity.showPage2Error(activity.getResources().getString(R.string.reg_piccode_error));
        }
    }

}
