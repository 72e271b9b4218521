/*
 * Declares the three calls the login service accepts across a Binder: a start command with its id
 * and time, an error report and a state-code report.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Login service.
 */
public interface IWeaverLoginService extends IInterface {

	void handleCommand(Intent intent, int startId, long startTime) throws RemoteException;

	void reportError(String error) throws RemoteException;

	void reportCode(int stateCode) throws RemoteException;

}
