/*
 * Starts the profile code's own screens: text greeting, signature editing, the help guide, login,
 * navigation, password reset and contact import. Each method builds an Intent by action string or
 * by class, adds optional extras, starts it, and logs and absorbs any exception. textGreeting and
 * updateSign use startActivityForResult, so the outcome comes back to the caller's
 * onActivityResult under the given request code.
 */
package com.lenovo.vcs.weaverth.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vcs.weaverth.profile.welcome.HelpFaqActivity;
import com.lenovo.vcs.weaverth.util.ProfileConstants;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class CallInternal {
	public static final String TAG = "CallInternal";
	/**
	 * Extra key under which gotoFirstGuide passes its flag, one of the GOTO_ values below, to
	 * HelpFaqActivity.
	 */
	public static final String GOTO_KEY = "goto";
	public static final int GOTO_DEFAULT = 0;
	public static final int GOTO_LOGIN = 1;
	public static final int GOTO_NAVIGATION = 2;
	public static final int GOTO_UPLOAD_CTS = 3;

	/**
	 * Returns under ProfileConstants.START_TEXT_GREETING_RESULT_CODE. A null activity means
	 * nothing is started.
	 */
	public static void textGreeting(Activity activity, String toId, String toName) {
		try {
			Log.i(TAG, "textGreeting");
			Intent intent = new Intent();
			intent.setAction("com.lenovo.vcs.weaverth.profile.textGreeting.start");
			intent.putExtra("userId", toId);
			intent.putExtra("userName", toName);
			if (activity != null) {
				activity.startActivityForResult(intent, ProfileConstants.START_TEXT_GREETING_RESULT_CODE);
			}
		} catch (Exception e) {
			Log.e(TAG, "exception when start text greeting", e);
		}
	}
	
	/**
	 * The caller picks requestCode. The current sign goes out as oldSign only when it is non-null,
	 * so otherwise the editor receives no such extra.
	 */
	public static void updateSign(Activity activity, int requestCode, String sign) {	
		try {
			Log.i(TAG, "updateSign");
			Intent intent = new Intent();
			intent.setAction("com.lenovo.vcs.weaverth.profile.setting.sign");
			if(sign!=null){
				intent.putExtra("oldSign", sign);
			}
			if (activity != null) {
				activity.startActivityForResult(intent, requestCode);
			}
		} catch (Exception e) {
			Log.e(TAG, "exception when updating sign", e);
		}
	}
	
	public static void gotoFirstGuide (Activity activity, int flag){
		try{
			Log.i(TAG, "gotoFirstGuide");
			if (activity != null){
				Intent i = new Intent();
				// The flag is stored unchecked; the GOTO_ constants are the values defined for it.
				i.putExtra(GOTO_KEY, flag);
				i.setClass(activity, HelpFaqActivity.class);
				activity.startActivity(i);
			}
		}catch (Exception e) {
			Log.e(TAG, "exception when goto first guide", e);
		}
	}
	
	public static void gotoLogin(Activity activity){
		try {
			Log.i(TAG, "gotoLoginActivity");
			if(activity != null){
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			Log.e(TAG, "exception when goto login activity", e);
		}
	}
	
	/**
	 * For callers without an activity. NEW_TASK is required when starting from a non-activity
	 * Context.
	 */
	public static void gotoLoginFromContext(Context context){
		try {
			Log.i(TAG, "gotoLoginActivityFromContext");
			if(context != null){
				Intent intent = new Intent(context, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Log.e(TAG, "exception when goto login activity", e);
		}
	}
	
	public static void gotoNavigation(Activity activity){
		try {
			Log.i(TAG, "gotoNavigationActivity");
			// There is no null check here: a null activity throws inside the try and is only
			// logged.
			activity.startActivity(new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity"));
		} catch (Exception e) {
			Log.e(TAG, "exception when goto navigation activity", e);
		}
	}
	
	/**
	 * Uses the same navigation action, and adds the third-party account as an extra when one is
	 * given.
	 */
	public static void gotoNavigationFrom3rdLogin(Activity activity, AccountInfo info){
		try {
			Log.i(TAG, "gotoNavigationActivityFrom3rdLogin");
			Intent intent = new Intent("com.lenovo.vcs.weaverth.main.NavigationActivity");
			if (info != null) {
				intent.putExtra("thirdPartyAccount", info);
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "exception when goto navigation activity from 3rd login", e);
		}
	}
	
	public static void gotoResetPasswd(Activity activity, String mobileNum){
		try {
			Log.i(TAG, "gotoResetPasswdActivity");
			Intent i = new Intent("com.lenovo.vcs.weaverth.profile.forgetpw");
			// mobileNum is forwarded as key_mobile_no only when it is non-null.
			if(mobileNum != null){
				i.putExtra("key_mobile_no", mobileNum);
			}
			activity.startActivity(i);
		} catch (Exception e) {
			Log.e(TAG, "exception when goto reset passwd activity", e);
		}
	}

	public static void gotoUploadCts(Activity activity) {
		try {
			Log.i(TAG, "gotoNavigationActivityFrom3rdLogin");
			// Opens contact import by its action string.
			Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.importcontacts.ImportContactsActivity");
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "exception when goto navigation activity from 3rd login", e);
		}
	}
}
