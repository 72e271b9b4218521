/*
 * Callbacks for the asynchronous send and delivery outcome of the SMS whose sendSms id is reqId.
 */
package com.lenovo.vcs.weaverth.profile.login.service.onestep;

public interface SmsResultListener {
	void onSent(boolean result, SmsInfo info, long reqId);

	void onDelivered(boolean result, SmsInfo info, long reqId);
}
