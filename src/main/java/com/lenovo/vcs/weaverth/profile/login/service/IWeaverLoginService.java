package com.lenovo.vcs.weaverth.profile.login.service;

import android.content.Intent;
import android.os.IInterface;

/**
 * Login service.
 */
public interface IWeaverLoginService extends IInterface {

	/**
	 * Transaction code 1; the intent may arrive null.
	 */
	void handleCommand(Intent intent, int startId, long startTime);

	void reportError(String error);

	/**
	 * Transaction code 3.
	 */
	void reportCode(int stateCode);

}
