/*
 * Fetches a server captcha for the registration code page. exec gets a captcha token and the image
 * URL built from it. op loads that image into the activity's code image view, saves the token as
 * the activity's random content and clears the loading state.
 */
package com.lenovo.vcs.weaverth.profile.register.op;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.register.AccountCreateInputCCActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class GetCodePicFromServerOp extends AbstractOp<AccountCreateInputCCActivity> {

    private IAccountService  mAccountService;
    
    private String mCurrentLoginRandom = null;
    
    private String randomCode;
    
    private String picLink;
    
    private AccountCreateInputCCActivity mActivity;
    
    public GetCodePicFromServerOp(AccountCreateInputCCActivity act) {
        super(act);
        mActivity = act;
        mAccountService = new AccountServiceImpl(act);
    }
    
    /**
     * With waiting true the image view shows the context_bg color until the URL loads; otherwise
     * it keeps its current drawable as the placeholder. Does nothing when the activity has no code
     * image view.
     */
    private void loadPic(boolean waiting) {
        Log.d("TMP", "mCurrentLoginRandom:" + mCurrentLoginRandom);
       if (activity.getCodeImage() != null) {
           if (waiting){
               CommonUtil.setImageByUrl(picLink, mActivity.getResources().getDrawable(R.color.context_bg), activity.getCodeImage(), PostProcess.POSTEFFECT.ROUNDCORNERED);
           } else {
               Drawable draw = activity.getCodeImage().getDrawable();
               CommonUtil.setImageByUrl(picLink, draw, activity.getCodeImage(),PostProcess.POSTEFFECT.ROUNDCORNERED);
           }
       }
    }
    
    @Override
    protected void exec() {
        randomCode = mAccountService.getCaptcha().value;
        picLink = mAccountService.getCaptchaImageUrl(randomCode);

    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

    @Override
    public int isSame(IOperation other) {
        if (other instanceof GetCodePicFromServerOp) {
            return 0;
        }
        // Another instance of this op always compares as 0; any other operation falls back to
        // AbstractOp's comparison.
        return super.isSame(other);

    }

    @Override
    protected void op() {
         loadPic(true);
        // Stored through setRandomContent, the same setter CreateAccountCheckMsgOp uses; the
        // activity's random content is what CreateAccountCheckCrackPicOp sends along with the
        // typed code.
        activity.setRandomContent(randomCode);
        activity.removeLoading();

    }
}
