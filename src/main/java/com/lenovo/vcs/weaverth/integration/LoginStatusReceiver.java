/*
 * Reacts to the login-finished broadcast by checking the LoginStatus extra. When it reports HTTP
 * pass, success, SIP network failure or SIP ready, the receiver asks MessageManager for messages
 * with the same arguments MainActivity uses; any other status does nothing.
 */
package com.lenovo.vcs.weaverth.integration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vctl.weaverth.model.LoginStatus;

class LoginStatusReceiver extends BroadcastReceiver{

	final MainActivity activity;
	
	LoginStatusReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.lenovo.vcs.phone.weaverth.login.finish".equals(intent.getAction())) {
			Object extra;
			try {
			    // An extra that cannot be deserialized throws here, and the broadcast is dropped
			    // instead of crashing the receiver.
			    extra = intent.getSerializableExtra("loginstatus");
			} catch (RuntimeException e) {
			    return;
			}
			if (!(extra instanceof LoginStatus)) {
			    return;
			}
			LoginStatus status = (LoginStatus) extra;
			if ((status.status == LoginStatus.LOGIN_HTTP_PASS)
			        || (status.status == LoginStatus.LOGIN_SUCCESS)
			        || (status.status == LoginStatus.LOGIN_FAILED_SIP_NW)
			        || (status.status == LoginStatus.LOGIN_SIP_READY)) {
			    MessageManager.getInstance(context).getMessage("",
			            20, true);
			}
		}
	}
}
