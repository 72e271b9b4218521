package com.lenovo.vcs.weaverth.profile.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;

/**
 * Takes the login service's finish broadcast: status 2 (http pass) goes on to the login success
 * steps with the account the service logged in, an http error to the error hint.
 */
class LoginActivity$LoginRx extends BroadcastReceiver {

	final LoginActivity activity;

	LoginActivity$LoginRx(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LoginStatus status = (LoginStatus) intent.getSerializableExtra("loginstatus");
		// A broadcast without the status extra is ignored, so neither the success nor the error
		// path runs.
		if (status == null) {
			return;
		}
		Log.i(LoginActivity.TAG, "login finish, status:" + status.status + " error:" + status.lastError);
		// Only LOGIN_HTTP_PASS counts as success. Every other status goes to handleLoginError.
		if (status.status == LoginStatus.LOGIN_HTTP_PASS) {
			// If the account extra is absent, null is passed on.
			AccountInfo info = intent.getParcelableExtra("weaver.loginSuccessAccountInfo");
			activity.handleLoginSuccess(status, info);
		} else {
			activity.handleLoginError(status);
		}
	}
}
