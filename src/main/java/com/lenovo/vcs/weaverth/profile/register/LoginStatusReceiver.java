/*
 * Receiver for the dismiss action that AccountCreateInputPWActivity registers in onCreate and
 * unregisters in onDestroy; it reads the LoginStatus that each broadcast carries.
 */
package com.lenovo.vcs.weaverth.profile.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.model.LoginStatus;

class LoginStatusReceiver extends BroadcastReceiver {
	
	final AccountCreateInputPWActivity activity;
	
	LoginStatusReceiver(AccountCreateInputPWActivity paramInputYouYueCodeActivity) {
		this.activity = paramInputYouYueCodeActivity;
	}
	
	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// The extra under "loginstatus" is cast straight to LoginStatus, so broadcasts for this
		// action must carry one.
		LoginStatus localLoginStatus = (LoginStatus) paramIntent.getSerializableExtra("loginstatus");
		// status 2 is checked, but nothing is done for it
		if (localLoginStatus.status == 2) {
		}
	}
}
