/*
 * Listens for SMS send and delivery results from the one-step login. A failed send stops the
 * owner's login thread; delivery results are only logged.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import com.lenovo.vcs.weaverth.profile.login.service.onestep.OneStepLogin;
import com.lenovo.vcs.weaverth.profile.login.service.onestep.SmsInfo;
import com.lenovo.vctl.weaverth.util.log.Logger2;

class SmsResultListener implements com.lenovo.vcs.weaverth.profile.login.service.onestep.SmsResultListener {

	final WeaverLoginService owner;

	SmsResultListener(WeaverLoginService service) {
		this.owner = service;
	}

	@Override
	public void onSent(boolean result, SmsInfo smsInfo, long startTime) {
		// A startTime different from the service's lastStartTime belongs to an earlier attempt, so
		// that callback is ignored.
		if(owner.lastStartTime != startTime)
			return;
		
		Logger2.info(OneStepLogin.TAG, "Sent SMS result:" + result);
		if (!result) {
			this.owner.stopLoginThread();
		}
	}

	@Override
	public void onDelivered(boolean result, SmsInfo smsInfo, long startTime) {
		Logger2.debug(OneStepLogin.TAG, "Delivery SMS result:" + result);
	}

}
