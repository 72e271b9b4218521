/*
 * Callback contract for one-step login: sent and delivery results carry the SmsInfo and SMS id,
 * and loginResult carries the token.
 */
package com.lenovo.vcs.weaverth.profile.login.activity;

public interface OneStepLoginListener {
	public void sendSmsResult(boolean result, OneStepLogin.SmsInfo smsInfo, long smsId);
	
	public void deliverySmsResult(boolean result, OneStepLogin.SmsInfo smsInfo, long smsId);
	
	public void loginResult(String token, long smsId);
}
