package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vctl.weaverth.model.AccountInfo;

/**
 * WeChat sign-in answer (LoginActivity.wxLoginResponse): its access token and open id go to the
 * account login as a WeChat account (source 7).
 */
class LoginActivity$WXLoginReceiver extends BroadcastReceiver {

	final LoginActivity activity;

	LoginActivity$WXLoginReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String token = intent.getStringExtra("access_token");
		String openId = intent.getStringExtra("openid");
		// Both the token and the open id must be non-empty, unlike the QQ answer, where only the
		// token is checked.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId)) {
			Log.w(LoginActivity.TAG, "weixin login: no token");
			return;
		}
		AccountInfo info = new AccountInfo();
		// Source 7 marks a WeChat account.
		info.setAccountSrc(7);
		info.setExtraToken(token);
		info.setExtraUid(openId);
		activity.openAccountLogin(info);
	}
}
