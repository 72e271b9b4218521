package com.lenovo.vcs.weaverth.profile.login.activity;

import android.os.Bundle;
import android.util.Log;

import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Weibo sign-in answer: a valid token goes to the account login as a Weibo account (source 5).
 */
class LoginActivity$SinaWeiboAuthListener implements WeiboAuthListener {

	final LoginActivity activity;

	LoginActivity$SinaWeiboAuthListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		// The token must parse and still be in session; otherwise only a warning is logged.
		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		if (token != null && token.isSessionValid()) {
			AccountInfo info = new AccountInfo();
			// Source 5 marks a Weibo account, with the Weibo uid as the extra uid beside the
			// token.
			info.setAccountSrc(5);
			info.setExtraToken(token.getToken());
			info.setExtraUid(token.getUid());
			activity.openAccountLogin(info);
		} else {
			Log.w(LoginActivity.TAG, "sina weibo login: session invalid");
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Log.w(LoginActivity.TAG, "sina weibo login exception.", e);
	}

	@Override
	public void onCancel() {
		Log.w(LoginActivity.TAG, "sina weibo login cancel.");
	}
}
