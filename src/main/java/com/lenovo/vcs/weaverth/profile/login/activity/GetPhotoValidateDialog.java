/*
 * Shows a title-less dialog with a numeric captcha image that the user must type in to continue a
 * login. refreshImage draws a new random code, builds the image URL from the configured check-code
 * endpoint plus that code, and loads it into the image view. The same code is kept in
 * mCurrentLoginRandom. On confirm, the typed text and that code are copied into the first cached
 * LoginStatus (or a new one) and handed to LoginActivity.weaverLogin, so the code sent matches the
 * image last requested.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.List;

public class GetPhotoValidateDialog extends Dialog {
	
	private final static String TAG = "GetPhotoValidateDialog";
	
	/**
	 * Null until refreshImage runs, which onCreate does once; each refresh replaces it, so it
	 * always names the image last requested.
	 */
	private String mCurrentLoginRandom = null;
	private ImageView mCheckImageView;
	private EditText mCheckPhotoCodeInput;
	private Button mCheckPhotoCodeButton;
	private Button mCheckRefreshButton;
	private Button mCancelButton;
	private TextView mErrorCheckCode;
	
	/**
	 * Kept in a field so a flag set before onCreate is still applied once the error view exists.
	 */
	private boolean mCheckCodeError = false;

	private LoginActivity mActivity = null;

	public GetPhotoValidateDialog(LoginActivity activity) {
		super(activity);
		this.mActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public GetPhotoValidateDialog(LoginActivity activity, int theme) {
		super(activity, theme);
		this.mActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * The error text is shown only when both ccerror and isNotFirst are true. Before onCreate has
	 * looked up the views, only the flag is stored.
	 */
	public void setCheckCodeError(boolean ccerror, boolean isNotFirst) {
		mCheckCodeError = ccerror;
		Log.w("log","mErrorCheckCode is " + (mErrorCheckCode == null));
		Log.w("log", "mCheckCodeError is " + mCheckCodeError);
		if (mErrorCheckCode != null) {
			if (mCheckCodeError && isNotFirst) {
				mErrorCheckCode.setVisibility(View.VISIBLE);
			} else {
				mErrorCheckCode.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.login_check_photo_code_dialog);
        
        mCheckPhotoCodeButton = (Button)findViewById(R.id.phone_login_checkcode_button_ok);
        mCheckRefreshButton = (Button)findViewById(R.id.phone_login_refresh_button);
        mCheckPhotoCodeInput = (EditText)findViewById(R.id.phone_login_checkcode_input_editText);
        mCheckImageView = (ImageView)findViewById(R.id.phone_login_checkcode_imageView);
        mCancelButton = (Button)findViewById(R.id.phone_login_checkcode_button_cancel);
        mErrorCheckCode = (TextView)findViewById(R.id.login_checkcode_error_textView);
        // Passes false for isNotFirst, so the error text starts hidden whatever the flag holds.
        setCheckCodeError(mCheckCodeError, false);
        // true loads with the background colour as placeholder, since no earlier captcha image
        // exists yet.
        refreshImage(true);
        
        mCheckRefreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				refreshImage(false);
				
			}
			});
        
        mCheckPhotoCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Empty input never reaches weaverLogin; a hint dialog is shown and this dialog
				// stays open.
				if (TextUtils.isEmpty(mCheckPhotoCodeInput.getText().toString())) {
					CommonUtil.showResultDialog(mActivity.getString(R.string.phone_login_bind_code_empty), 
							20, mActivity, false);
				} else {
					LoginStatus ls = new LoginStatus();
		    		CacheShell cs = new CacheShell(mActivity.getApplicationContext());
		    		LoginStatusCacheService loginCache = cs.getLoginStatusCache();
		    		// Reuses the first cached login status so its other fields go along with the
		    		// captcha answer; on a null or empty result a blank LoginStatus is sent
		    		// instead.
		    		List<LoginStatus> list = loginCache.query(0);
		    		if (list != null && !list.isEmpty()) {
		    			ls = list.get(0);
		    		}
		    		ls.ccinput = mCheckPhotoCodeInput.getText().toString();
		    		ls.ccrandom = mCurrentLoginRandom;
		    		ls.checkcoderq = 1;
		    		mActivity.weaverLogin(ls);
					dismiss();
					mCheckPhotoCodeInput.setText("");
				}
			}
		});
        
        mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
				mCheckPhotoCodeInput.setText("");
			}
		});
	}
	
	/**
	 * usingbg picks the placeholder: the background colour when true, the drawable currently shown
	 * when false. In both cases a new code is drawn first, so the image request and
	 * mCurrentLoginRandom stay paired.
	 */
	public void refreshImage(boolean usingbg) {		
		
		String api = ConfigManager.getInstance(mActivity).getConfigForKey(ApiAction.ACCOUNT_BIND_CHECKCODE);
				
		mCurrentLoginRandom = getRandomCaptcha(4);
				
		// With code 5500 the URL is the endpoint followed by ?&randomCode=5500.
		String imageurl = new StringBuffer().append(api).append("?").append("&randomCode=").append(mCurrentLoginRandom).toString();
		
		if (mCheckImageView != null) {
			
			if(usingbg){
				CommonUtil.setImageDrawableByUrl(
						mActivity, imageurl, mActivity.getResources()
								.getDrawable(R.color.context_bg),
						mCheckImageView, PostProcess.POSTEFFECT.ROUNDCORNERED, null,
						null, null
						);
			}else{
				Drawable old = mCheckImageView.getDrawable();
				CommonUtil.setImageDrawableByUrl(
						mActivity, imageurl, old,
						mCheckImageView, PostProcess.POSTEFFECT.ROUNDCORNERED,
						null,
						null, null);				
			}
		}
		
		// Clears any answer typed for the previous image, but only while the input is on screen.
		if ((mCheckPhotoCodeInput != null) && (mCheckPhotoCodeInput.isShown())) {
			mCheckPhotoCodeInput.setText("");
		}
	}
	
	/**
	 * Returns an n-digit number as a string, or null when n is outside 1..9. For n = 4, max is
	 * 9999 and min is 1000; a Math.random() of 0.5 gives 0.5 * 8999 + 1000 = 5499.5, which rounds
	 * to 5500.
	 */
	private String getRandomCaptcha(int n) {
		String result = null;
		if (n > 0 && n <= 9) {
			int max = (int) (Math.pow(10, n) - 1);
			int min = (int) (Math.pow(10, (n - 1)));
			result = "" + Math.round(Math.random() * (max - min) + min);
		}
		return result;
	}
}
