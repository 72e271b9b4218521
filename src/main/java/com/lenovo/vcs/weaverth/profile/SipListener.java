/*
 * Process-wide listener for the SIP engine's callbacks, created once through getInstance, which
 * also registers it with SipServiceForPhone. Account state changes are turned into login-status
 * notices, and incoming messages (except one header type) are handed to a private HandlerThread.
 * There, SipMessageHandler passes each message to the static ProfilePushManager built in the
 * constructor, so that manager must exist before any message arrives. The other callbacks do
 * nothing.
 */
package com.lenovo.vcs.weaverth.profile;

import android.content.Context;
import android.os.HandlerThread;
import android.os.IBinder;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.enginesdk.aidl.ISipServiceListener;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineInfo;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverth.profile.login.service.WeaverLoginService;
import com.lenovo.vcs.weaverth.profile.push.ProfilePushManager;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class SipListener implements ISipServiceListener {

	private static SipListener instance = null;
	/**
	 * Overwritten by every getInstance call, so later notices use the most recent context passed
	 * in.
	 */
	private static Context appContext = null;
	private HandlerThread callbackThread;
	private SipMessageHandler callbackHandler;
	/**
	 * Static so SipMessageHandler can reach it without a reference to the listener; created once
	 * and shared.
	 */
	static ProfilePushManager pushManager;

	private SipListener(Context context) {
		// Any failure is only logged, which can leave the thread, handler or push manager null for
		// the rest of the process.
		try {
			appContext = context;

			if (pushManager == null) {
				pushManager = new ProfilePushManager(appContext);
			}
			if (callbackThread == null) {
				// A dedicated looper thread keeps push handling off the engine's callback thread.
				callbackThread = new HandlerThread("CallbackSdk");
				callbackThread.start();
			}

			if (callbackHandler == null) {
				callbackHandler = new SipMessageHandler(callbackThread.getLooper());
			}
		} catch (Exception e) {
			Logger.info("SipListener", "Error when creating SIP Listener", e);
		}
	}

	/**
	 * Synchronized so that concurrent first calls create and register a single instance; later
	 * calls only update appContext.
	 */
	public static synchronized SipListener getInstance(Context ct) {
		appContext = ct;
		if (instance == null) {
			instance = new SipListener(ct);
			// Registration happens only on first creation, so the engine never holds this listener
			// twice.
			SipServiceForPhone.getInstance().addSipServiceListener(instance);
		}
		return instance;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onCallStateChange(CallInfo callInfo, int state) {

	}

	@Override
	public void onAccountStateChange(AccountInfo accountInfo, int state) {
		if (accountInfo == null) {
			Logger.warn("SipListener", "sip state change but no data!");
			return;
		}
		Logger.info("SipListener", "sip state changed to:" + accountInfo.getAccountState());
		// Only the registered and unregistered states trigger a login notice; any other state is
		// just logged.
		if (accountInfo.getAccountState() == VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED) {
			Logger.debug("SipListener", "1:" + VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED.swigValue());
			// Registered maps to status 8 and unregistered to 4096, both sent to
			// WeaverLoginService with the current appContext.
			WeaverLoginService.notifyLoginStatus(8, appContext);
		} else if (accountInfo.getAccountState() == VellaLixAccountState.ES_STATE_ON_ACC_UNREGISTERED) {
			Logger.debug("SipListener", "2:" + VellaLixAccountState.ES_STATE_ON_ACC_UNREGISTERED.swigValue());
			WeaverLoginService.notifyLoginStatus(4096, appContext);
		}
	}

	@Override
	public void onEngineStateChange(EngineInfo engineInfo) {

	}

	@Override
	public void onWaitWakeupTimeout(String callid, String callnumber, String localconnid) {

	}

	@Override
	public void onNetworkQualtiyChange(int quality) {

	}

	@Override
	public void onMessageSentResult(int result, String callid, String callnumber, String localconnid,
			boolean bdelivered, String errorcode, String messagesid, String ext1) {

	}

	@Override
	public void onInfo(String info) {

	}

	@Override
	public void onMessage(int type, String callid, String receiver, String msg, String header) {
		// Messages with header "text/html-fragment-1.0" are dropped here; any other header is
		// forwarded. A null header would throw here.
		if (!header.equals("text/html-fragment-1.0")) {
			// Packed as {receiver, msg} because SipMessageHandler reads index 0 as receiver and
			// index 1 as message.
			String[] info = { receiver, msg };
			callbackHandler.sendMessage(callbackHandler.obtainMessage(1, info));
		}
	}
}
