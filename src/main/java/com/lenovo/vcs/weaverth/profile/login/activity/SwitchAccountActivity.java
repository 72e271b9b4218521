/*
 * Shows the current account beside the account that was logged in before it, and lets the user
 * switch back to that earlier account. initData reads the current account from AccountServiceImpl
 * and the earlier account's number, password, id and picture from SwitchLoginUtil; initView then
 * fills both cards. Tapping switch sends an intent with the auto-start switch action, limited to
 * this app's package, carrying those stored values. SwitchLoginActivity handles that action by
 * filling its form and logging in at once.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.LoginHistoryCacheService;
import com.lenovo.vcs.weaverth.cache.service.LoginStatusCacheService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.phone.ui.util.toast.AnimatorToast;
import com.lenovo.vcs.weaverth.profile.tools.MyBaseAbstractContactActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vcs.weaverth.util.AvatarDrawableUtil;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.Picture;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

public class SwitchAccountActivity extends MyBaseAbstractContactActivity {
	
	public static final String action = "com.lenovo.vcs.weaverth.profile.SwitchAccountActivity";
	
	private ImageView selfPic;
	private TextView tvSelfName;
	private TextView tvSelfGender;
	private TextView tvSelfLocation;
	private TextView tvSwitchUser;
	
	private ImageView image_device;
	private ImageView otherPic;
	private TextView tvOtherName;
	private TextView tvOtherNum;
	private TextView tvOtherId;
	
	
	private AccountDetailInfo account;
	private AccountServiceImpl contactServ;
	private TextView tvSwitch;
	private RelativeLayout rlBack;
	
	private LoginStatusCacheService mLoginStatusService;
	private LoginHistoryCacheService mLoginHistoryCacheService;
	private static final String TAG="SwitchAccountActivity switchLogin";
	private Boolean isLoginByPwd = false;
	private static final String dismissLoginActivityProgressBar = "DismissLoginActivityProgressBarDH";
	private Handler mHandler = new Handler();
	private String mHistoryNum = null;
	private String mHistoryPassword = null;
	private String mHistoryId = null;
	private String mHistoryPic = null;
	/**
	 * Built in initData from the stored history values, so the second card can use the same
	 * AccountInfo helpers as the current account.
	 */
	private AccountInfo mHistoryAccount = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_user);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

	private void initData() {
		contactServ = new AccountServiceImpl(this);
		account = contactServ.getCurrentAccount();
		
		mHistoryNum = SwitchLoginUtil.getLastLoginPassport(getActivity());
		mHistoryPassword = SwitchLoginUtil.getLastLoginPassword(getActivity());
		mHistoryId = SwitchLoginUtil.getLastLoginid(getActivity());
		mHistoryPic = SwitchLoginUtil.getLastLoginpic(getActivity());
		// Only the id, mobile number and picture URL are set on it; no name or gender is set.
		mHistoryAccount = new AccountInfo();
		mHistoryAccount.setUserId(mHistoryId);
		mHistoryAccount.setMobileNo(mHistoryNum);
		mHistoryAccount.setPictrueUrl(mHistoryPic);
	}


	private void initView(){
		selfPic = (ImageView)findViewById(R.id.imageLogoSelf);
		otherPic = (ImageView)findViewById(R.id.imageLogoOther);
		image_device = (ImageView)findViewById(R.id.image_navigation_device);
		tvSelfName = (TextView)findViewById(R.id.accountNameSelf);
		tvSelfGender = (TextView)findViewById(R.id.accountGenderSelf);
		tvSelfLocation = (TextView)findViewById(R.id.accountLocationSelf);
		tvSwitchUser = (TextView)findViewById(R.id.switchAccount);
		
		tvOtherName = (TextView)findViewById(R.id.accountNameOther);
		tvOtherNum = (TextView)findViewById(R.id.accountNumberOther);
		tvOtherId = (TextView)findViewById(R.id.accountIDOther);
		
		tvSwitch = (TextView)findViewById(R.id.switchAccount1);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		
		initHeadImg(selfPic, account);
		initUserName( tvSelfName, account);
		
        initHeadImg(otherPic, mHistoryAccount);
		// The earlier account's label goes into tvSwitchUser, with the same fallback order as the
		// current account's name.
		initUserName(tvSwitchUser, mHistoryAccount);
		
		tvOtherNum.setText(mHistoryAccount.getMobileNo());
		tvOtherId.setText(mHistoryAccount.getUserId());
		
		// Checked in this order: a TV icon when isTvPhone accepts the number, a phone icon for any
		// other non-empty number, and the icon is hidden when the number is null or empty.
		String selfNum = account.getMobileNo();
		if(CommonUtil.isTvPhone(selfNum)){
			image_device.setBackgroundResource(R.drawable.device_tv);
		}else if(!TextUtils.isEmpty(selfNum)){
			image_device.setBackgroundResource(R.drawable.device_phone);
		}else{
			image_device.setVisibility(View.GONE);
		}
		
		tvSwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent("com.lenovo.vcs.weaverth.switchlogin.auto.start");
				// Setting the package keeps the intent inside this app. The extras userPhone,
				// userId and password are the keys SwitchLoginActivity.handleSwitchLogin reads.
				it.setPackage(SwitchAccountActivity.this.getPackageName());
				it.putExtra("userPhone", mHistoryNum);
				it.putExtra("userId", mHistoryId);
				it.putExtra("password", mHistoryPassword);
				it.putExtra("pic", mHistoryPic);
				Log.d(TAG, "switch , switch to other , phone : " + mHistoryNum + " id:"+mHistoryId
						+ " pic:" + mHistoryPic);
				startActivity(it);
			}
		});
		
		rlBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 2750 is the display duration passed to AnimatorToast.
	 */
	public void showToast(String msg) {
        AnimatorToast.makeText(this, msg, 2750).show();
    }
	
	
	/**
	 * Shows a gender-based default portrait as placeholder, then loads the small phone-size
	 * version of the account's picture with a rounded effect.
	 */
	private void initHeadImg(ImageView view,AccountInfo account){
		Drawable d = AvatarDrawableUtil.getPortraitDrawable(this, account.getGender(), PostProcess.POSTEFFECT.ROUNDED);
		CommonUtil.setImageDrawableByUrl(this,
                Picture.getPictureUrl(account.getPictrueUrl(), Picture.PICTURE.PHONE_SMALL),
                d, view, PostProcess.POSTEFFECT.ROUNDED, null, null, null);
	}
	
	/**
	 * The label falls back in order: name, then mobile number, then user id, where a null or empty
	 * value moves on to the next. For example, with no name but a mobile number, the number is
	 * shown. The user id is used as it is, even if empty.
	 */
	private void initUserName(TextView view,AccountInfo account){
		String name = null;
    	if (account.getName() != null && ! "".equals(account.getName())) {
    		name = account.getName();
    	} else if (account.getMobileNo() != null && ! "".equals(account.getMobileNo())) {
    		name = account.getMobileNo();
    	} else {
    		name = account.getUserId();
    	}
    	view.setText(name);
	}
}
