/*
 * Receives the bind result for the SIP service on behalf of the singleton SipServiceForPhone and
 * keeps its shared state in step with the service. On connect it stores the binder proxy and
 * initialises the remote service with the saved engine configuration, listener stub and audio
 * mode. It then announces the connected state, replays any saved custom notification and, when the
 * stored auto-register flag allows, registers the saved account. On disconnect it reports the
 * current call as ended, the account as unregistered and the engine as disconnected, clears the
 * working flag and wakes the hooker thread, which then starts and binds the service again.
 */
package com.lenovo.vcs.weaver.enginesdk.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixEngineState;
import com.lenovo.vcs.weaver.enginesdk.aidl.ISipService;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaver.enginesdk.utility.UserPreferences;

class SipServiceForPhone$1 implements ServiceConnection {

    final SipServiceForPhone phone;

    SipServiceForPhone$1(SipServiceForPhone sipServiceForPhone) {
        phone = sipServiceForPhone;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Setting the flag first means the hooker thread, when it next checks, waits instead of
        // binding again, and the command guards in SipServiceForPhone pass for calls made from the
        // listener callbacks below.
        phone.mIsServiceWorking = true;
        phone.mSipService = ISipService.Stub.asInterface(iBinder);
        // Holding the engine-info monitor keeps this service init from interleaving with
        // SipServiceForPhone.init, which takes the same lock while it replaces the configuration.
        synchronized (phone.mCurrentEngineInfo) {
            try {
                Log.e(getClass(), "--------------init: onServiceConnected");
                phone.mSipService.init(phone.mCurrentEngineInfo.getEngineConfiguration(), phone.mInCallActivityName, phone.mServiceListenerImpl, SipServiceForPhone.PACKAGE_NAME);
                // audioMode stays -1 unless setAudioControlMode ran before any binder existed, so
                // a mode chosen early is applied here on every connect.
                phone.mSipService.setAudioControlMode(SipServiceForPhone.audioMode);
            } catch (RemoteException e) {
                Log.e(getClass(), "", e);
            }
        }
        // Listeners hear "connected" once mSipService is assigned and initialised, so a listener
        // can call back into SipServiceForPhone from this callback.
        phone.mCurrentEngineInfo.setEngineState(VellaLixEngineState.ES_STATE_ON_ENGINE_CONNECTED);
        phone.mServiceListenerImpl.onEngineStateChange(phone.mCurrentEngineInfo);
        // The notification id and object are read under the same lock that setInCallNotification
        // writes them with, so the pair always belongs to one call.
        synchronized (phone.mServiceConnection) {
            if (phone.mCustomNotification != null) {
                try {
                    phone.mSipService.setCustomNotificationView(phone.mCustomNotificationId, phone.mCustomNotification);
                } catch (RemoteException e) {
                    Log.e(getClass(), "", e);
                }
            }
        }
        // The flag defaults to true when it was never stored; deleteAccount clears it and
        // setUserAccount sets it.
        if (UserPreferences.getBool("is_auto_register", true)) {
            Log.e(getClass(), "AutoRegister flag available, -try to auto register...");
            String userId = UserPreferences.getString("user_id");
            String userDomain = UserPreferences.getString("user_domain");
            // An empty id or domain stops auto-registration; otherwise the saved id and domain are
            // registered again with an empty password.
            if ("".equals(userId) || "".equals(userDomain)) {
                Log.e(getClass(), "AutoRegister failed: userId=" + userId + ", userDomain=" + userDomain);
                return;
            } else {
                phone.setUserAccount(userId, "", userDomain);
                return;
            }
        }
        Log.e(getClass(), "AutoRegister flag disabled, skip to auto register...");
    }

    public void onServiceDisconnected(ComponentName componentName) {
        // Each piece of state is reported only if a callback already produced it; the broadcasts
        // go through mServiceListenerImpl so every registered listener hears about the loss.
        if (phone.mCurrentCallInfo != null) {
            phone.mCurrentCallInfo.setCallState(VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED);
            phone.mServiceListenerImpl.onCallStateChange(phone.mCurrentCallInfo, phone.mCurrentCallInfo.getCallState().swigValue());
        }
        if (phone.mCurrenAccountInfo != null) {
            phone.mCurrenAccountInfo.setAccountState(VellaLixAccountState.ES_STATE_ON_ACC_UNREGISTERED);
            phone.mServiceListenerImpl.onAccountStateChange(phone.mCurrenAccountInfo, phone.mCurrenAccountInfo.getAccountState().swigValue());
        }
        if (phone.mCurrentEngineInfo != null) {
            phone.mCurrentEngineInfo.setEngineState(VellaLixEngineState.ES_STATE_ON_ENGINE_DISCONNECTED);
            phone.mServiceListenerImpl.onEngineStateChange(phone.mCurrentEngineInfo);
        }
        phone.mIsServiceWorking = false;
        // Binding is only started by the hooker thread, so mServiceHooker exists here; notifyAll
        // ends its wait() and, seeing the flag false, it resumes its start-and-bind loop.
        synchronized (phone.mServiceHooker) {
            phone.mServiceHooker.notifyAll();
        }
        Log.e(getClass(), "SipService onServiceDisconnected~");
    }
}
