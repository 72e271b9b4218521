/*
 * Opens profile screens through implicit intents: the signature editor, started for a result, and
 * the password reset page. Each launch sits inside a try block, so any exception, including having
 * no matching activity, is logged instead of thrown.
 */
package com.lenovo.vcs.weaverth.profile;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class ProfileNavigator {
	/**
	 * 个人签名更新
	 */
	public static void updateSign(Activity activity, int requestCode, String old) {
		try {
			Logger.info("CallInternal", "updateSign");
			Intent it = new Intent();
			it.setAction("com.lenovo.vcs.weaverth.profile.setting.sign");
			// Without a previous signature the extra is left out entirely rather than sent as
			// null.
			if (old != null){
				it.putExtra("oldSign", old);
			}
			if (activity != null) {
				activity.startActivityForResult(it, requestCode);
			}
		} catch (Exception e) {
			Logger.info("CallInternal", "exception when updating sign", e);
		}
	}
	
	/**
	 * 转到重置密码页面
	 */
	public static void gotoResetPassword(Activity activity, String mobileNo) {
		try {
			Logger.info("CallInternal", "gotoResetPasswdActivity");
			Intent it = new Intent("com.lenovo.vcs.weaverth.profile.forgetpw");
			if(mobileNo != null)
			    it.putExtra("key_mobile_no", mobileNo);
			// A null activity throws here and is caught and logged like any other failure.
			activity.startActivity(it);
		} catch (Exception e) {
			Logger.info("CallInternal", "exception when goto reset passwd activity", e);
		}
	}
}
