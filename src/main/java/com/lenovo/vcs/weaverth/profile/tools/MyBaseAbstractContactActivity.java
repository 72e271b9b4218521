/*
 * Base activity for contact and profile screens, giving subclasses a two-second click debounce,
 * title-bar and back-to-login wiring, and soft-keyboard hiding. It also provides a loading dialog,
 * toasts and avatar loading. The debounce is re-armed in onStart, and the loading dialog is shown
 * or dismissed only while isAlive reports true. closeMyself, initInCallTipBar, startFinish and
 * onBindingTVResult have empty bodies here, leaving them for subclasses to override.
 */
package com.lenovo.vcs.weaverth.profile.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.ConfirmCallback;
import com.lenovo.vcs.weaverth.util.DialogUtil;
import com.lenovo.vcs.weaverth.util.ToastUtil;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.Gender.GENDER;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.model.Picture.PICTURE;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess.POSTEFFECT;

public class MyBaseAbstractContactActivity extends YouyueAbstratActivity {

	/**
	 * Minimum gap in milliseconds between two clicks that canClick accepts.
	 */
	private long clickSleepTime = 2000;
	/**
	 * Starts one full gap in the past so the first canClick call succeeds.
	 */
	private long clickTime = System.currentTimeMillis() - clickSleepTime;

	public String TAG="TMP";
	
	private Dialog loadingDialog;
	private TextView tvLogin ;

	protected boolean isGetFailMsg = false;
	
	/**
	 * Only an accepted click moves clickTime. Example: a click accepted at t=0 means a call at
	 * t=1500 gets false and leaves clickTime at 0, so a call at t=2100 is accepted.
	 */
	public boolean canClick(){
		boolean result = true;
		
		if(System.currentTimeMillis() - clickTime < clickSleepTime){
			result = false;
		}else{
			clickTime = System.currentTimeMillis();
		}
		return result;
	}
	
	public void closeInput(View view) {
		if (view != null) {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public void closeMyself(){
		
	}
	
	public AccountInfo getCurrentAccount(){
		return new AccountServiceImpl(this).getCurrentAccount();
	}
	
	public void initInCallTipBar(){
		
	}
	public void initRegLogin(Activity activity){
		
		// Needs a tv_login view in the current layout. Confirming the dialog's right button
		// finishes this activity, while the left button only closes the dialog.
		tvLogin = (TextView) findViewById(R.id.tv_login);
		tvLogin.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
			 
				printLog("tvLogin click start");
				printLog("tvLogin click success");
				DialogUtil.showTwoButtonDialog(MyBaseAbstractContactActivity.this, R.string.confirm_back_to_login,
						R.string.yes, 0, R.string.cancel, 0,
						new ConfirmCallback() {
							@Override
							public void onRightClicked() {
								MyBaseAbstractContactActivity.this.finish();
								
							}
							
							@Override
							public void onLeftClicked() {
							}

						});
			
			}
			
		});
	}

	public void initTitle(int namid){
		// Needs rl_back in the content layout, plus edit_title when namid is not zero; namid 0
		// keeps the title text from the layout.
		RelativeLayout rlBack = (RelativeLayout)findViewById(R.id.rl_back);
		
		rlBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The startFinish hook runs before the keyboard is hidden and the activity closes.
				startFinish();
				closeInput(v);
				getActivity().finish();
			}
			
		});
		if(namid!=0){
			TextView headTitleTxt = (TextView) findViewById(R.id.edit_title);
			headTitleTxt.setText(getResources().getString(namid));
		}
	}

	
	public boolean netWorkIsFine(){
		return CommonUtil.checkNetwork(this);
	}
	
	public void onBindingTVResult(Response<ContactCloud> response){

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard from whichever view has focus; any failure is logged and swallowed so
		// onPause still completes.
		try {
			//hide input method
		InputMethodManager m = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = this.getCurrentFocus();
		if (v != null) {
			m.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
			Logger2.log("MyBaseAbstractContactActivity", "current focuse null");
		}
		} catch (Exception e) {
			Logger2.log("MyBaseAbstractContactActivity", "hide inputmethod fail ",e);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-arms the debounce so the first click after the screen returns is always accepted.
		clickTime  = System.currentTimeMillis() - clickSleepTime;
	}

	public void printLog(String msg){
		Log.d(TAG, msg);
	}
	public void removeLoading(){
		if(isAlive() && loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Gender values other than the three listed leave the image view unchanged.
	 */
	public void setDefaultDrawable(ImageView v, Gender.GENDER gender, int radius){
		if(gender == Gender.GENDER.MALE){
			UiUtils.loadRoundedImage(v, R.drawable.relation_default_01, this, radius);
		}else if(gender == Gender.GENDER.FEMALE){
			UiUtils.loadRoundedImage(v, R.drawable.relation_default_02, this, radius);
		}else if(gender == Gender.GENDER.NEUTER){
			UiUtils.loadRoundedImage(v, R.drawable.relation_default_03, this, radius);
		}
	}
	
	public void startFinish(){
	
	}
	
	/**
	 * With no contact, the default portrait is built for gender -1. With no picture URL, an empty
	 * URL is passed together with the default icon. A present URL is first converted to the
	 * PHONE_MID size.
	 */
	protected void setPortraitImg(ContactCloud mineCl, ImageView portraitImageView) {
		if (mineCl != null) { 
			Drawable defaultIcon = AvatarDrawableUtil.getPortraitDrawable(this,
					mineCl.getGender(), PostProcess.POSTEFFECT.ROUNDED);
			String picUrl = mineCl.getPictrueUrl();
			if(picUrl != null){
				picUrl = Picture.getPictureUrl(picUrl, Picture.PICTURE.PHONE_MID);
				CommonUtil.setImageByUrl(picUrl, defaultIcon, portraitImageView,
						PostProcess.POSTEFFECT.ROUNDED);
			}else{
				CommonUtil.setImageByUrl("", defaultIcon, portraitImageView,
						PostProcess.POSTEFFECT.ROUNDED);
			}
		}else{
			Drawable defaultIcon = AvatarDrawableUtil.getPortraitDrawable(this,
					-1, PostProcess.POSTEFFECT.ROUNDED);
			CommonUtil.setImageByUrl("", defaultIcon, portraitImageView,
					PostProcess.POSTEFFECT.ROUNDED);
		}
	
	}
	
	public void showLoading(String progressMessage){
		if(isAlive()){
			loadingDialog = UiUtils.showLoadingDialog(this, progressMessage);
			// The dialog can't be dismissed by touching outside it; removeLoading closes it.
			loadingDialog.setCanceledOnTouchOutside(false);
		}
	}
	
	public void showToastMsg(String msg){
		ToastUtil.showToast(this, msg);
	}
	

}
