/*
 * Fetches a captcha value and its image URL from the account service and shows them on
 * BindingCheckActivity. exec asks for the captcha, then builds the image URL from the returned
 * value, with no exception handling of its own. op relies on exec having run first: it loads the
 * image into the activity's code image view, passes the captcha value to setPhoneNumber and
 * removes the loading state.
 */
package com.lenovo.vcs.weaverth.profile.binding.op;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.binding.BindingCheckActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

/**
 * 
 * 功能：获取验证码 与 图片验证码
 * 
 */
public class BindingGetCodePicFromServerOp extends AbstractOp<BindingCheckActivity> {

    private BindingCheckActivity mActivity;

    private IAccountService mAccountService;

    private String mCurrentLoginRandom = null;

    private String randomCode;

    private String picLink;

    public BindingGetCodePicFromServerOp(BindingCheckActivity activity) {
        super(activity);
        this.mActivity = activity;
        this.mAccountService = new AccountServiceImpl(activity);
    }

    /**
     * With isloading true the placeholder is the context_bg color drawable; otherwise the image
     * view keeps its current drawable as the placeholder while the new URL loads. Nothing happens
     * when the activity has no code image view.
     */
    private void loadPic(boolean isloading) {
        Log.d("TMP", "mCurrentLoginRandom:" + mCurrentLoginRandom);
        if (activity.getCodeImage() != null) {
            if (isloading) {
                CommonUtil.setImageByUrl(picLink, mActivity.getResources().getDrawable(R.color.context_bg),
                        activity.getCodeImage(), PostProcess.POSTEFFECT.ROUNDCORNERED);
            } else {
                Drawable drawable = activity.getCodeImage().getDrawable();
                CommonUtil.setImageByUrl(picLink, drawable, activity.getCodeImage(),
                        PostProcess.POSTEFFECT.ROUNDCORNERED);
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
    public int isSame(IOperation t) {
        // Operations of the same type give 0; everything else is left to AbstractOp's rule.
        if (t instanceof BindingGetCodePicFromServerOp) {
            return 0;
        } else {
            return super.isSame(t);
        }
    }

    @Override
    protected void op() {
        loadPic(true);
        activity.setPhoneNumber(randomCode);
        activity.removeLoading();
    }

}
