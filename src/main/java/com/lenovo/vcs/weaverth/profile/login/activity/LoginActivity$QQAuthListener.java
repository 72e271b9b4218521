package com.lenovo.vcs.weaverth.profile.login.activity;

import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in answer: its access token and open id go to the account login as a QQ account
 * (source 6).
 */
class LoginActivity$QQAuthListener implements IUiListener {

	final LoginActivity activity;

	LoginActivity$QQAuthListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		// A null or non-JSON answer is logged and dropped, and no login starts.
		if (!(response instanceof JSONObject)) {
			Log.w(LoginActivity.TAG, "qq login: no answer");
			return;
		}
		JSONObject json = (JSONObject) response;
		String token = json.optString("access_token");
		String openId = json.optString("openid");
		// ret must be exactly 0; a missing ret reads as -1 and fails. The token must be non-empty,
		// but the open id is not checked and may be an empty string.
		if (json.optInt("ret", -1) != 0 || TextUtils.isEmpty(token)) {
			Log.w(LoginActivity.TAG, "qq login failed:" + json);
			return;
		}
		AccountInfo info = new AccountInfo();
		info.setAccountSrc(6);
		info.setExtraToken(token);
		info.setExtraUid(openId);
		activity.openAccountLogin(info);
	}

	@Override
	public void onError(UiError error) {
		Log.w(LoginActivity.TAG, "qq login error:" + (error == null ? null : error.errorMessage));
	}

	@Override
	public void onCancel() {
		Log.w(LoginActivity.TAG, "qq login cancel.");
	}
}
