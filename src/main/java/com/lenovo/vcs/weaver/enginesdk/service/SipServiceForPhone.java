/*
 * Gives the app one process-wide entry point to a SIP calling service that runs behind an AIDL
 * binder. init saves the engine configuration and library paths and starts a hooker thread that
 * starts and binds the service; the connection callback then initialises the service with that
 * configuration and the single listener stub, which fans service events out to weakly held app
 * listeners and keeps the last account, call and engine info. Each command forwards to the binder
 * only when a binder is present and the connection is up, otherwise it logs and does nothing.
 * Account credentials are kept in UserPreferences so the connection callback can register again
 * after every reconnect.
 */
package com.lenovo.vcs.weaver.enginesdk.service;

import android.app.Notification;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lenovo.vcs.weaver.enginesdk.VellaLixEngineState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixMsgSender;
import com.lenovo.vcs.weaver.enginesdk.aidl.ISipService;
import com.lenovo.vcs.weaver.enginesdk.aidl.ISipServiceListener;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountConfiguration;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineConfiguration;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineInfo;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaver.enginesdk.utility.UserPreferences;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class SipServiceForPhone {

    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares this
     * instance and its single service connection.
     */
    private static SipServiceForPhone gInstance = null;
    /**
     * Static, so a non-empty pkg_name passed to init changes it for the whole process; it is sent
     * to the service with every init.
     */
    public static String PACKAGE_NAME = "com.lenovo.vcs.weaver";
    /**
     * Starts at -1; setAudioControlMode writes it only while no binder exists, and
     * onServiceConnected sends it to the service on each connect.
     */
    static int audioMode = -1;
    ISipService mSipService;
    /**
     * True between onServiceConnected and onServiceDisconnected; the hooker thread keeps rebinding
     * while it is false, and every command refuses to run while it is false.
     */
    boolean mIsServiceWorking = false;
    /**
     * Created at most once, by the first init that runs while not connected; later inits reuse it.
     */
    SipServiceForPhone$SipServiceHookerThread mServiceHooker;
    /**
     * Weak references, so registering here does not keep a listener alive; cleared entries are
     * pruned whenever the list is walked, always while holding the list's own lock.
     */
    LinkedList<WeakReference<ISipServiceListener>> mListeners = new LinkedList<WeakReference<ISipServiceListener>>();
    /**
     * The one callback object passed to the remote service on both init paths.
     */
    SipServiceForPhone$SipServiceListenerImpl mServiceListenerImpl = new SipServiceForPhone$SipServiceListenerImpl(this);
    /**
     * Never null after construction; it also serves as the monitor that keeps init from
     * interleaving with the connection callback's own service init.
     */
    EngineInfo mCurrentEngineInfo = new EngineInfo();
    /**
     * Null until the first call event arrives; like mCurrenAccountInfo it holds the info last
     * delivered by the service.
     */
    CallInfo mCurrentCallInfo;
    AccountInfo mCurrenAccountInfo;
    String mInCallActivityName = "";
    /**
     * Last notification given to setInCallNotification, kept so onServiceConnected can apply it
     * after each reconnect; it and its id are guarded by the mServiceConnection monitor.
     */
    Notification mCustomNotification;
    int mCustomNotificationId;

    private SipServiceForPhone() {
    }

    public static synchronized SipServiceForPhone getInstance() {
        if (gInstance == null) {
            gInstance = new SipServiceForPhone();

        }
        return gInstance;
    }

    /**
     * The same connection object is passed to every bindService call, and its monitor also guards
     * the custom notification pair.
     */
    ServiceConnection mServiceConnection = new SipServiceForPhone$1(this);

    /**
     * Compares with equals and stops at the first match, pruning cleared references on the way;
     * the lock is reentrant, so calling this while addSipServiceListener already holds mListeners
     * does not block.
     */
    private boolean contains(final ISipServiceListener listener) {
        synchronized (mListeners) {
            Iterator<WeakReference<ISipServiceListener>> iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<ISipServiceListener> currentRef = iterator
                        .next();
                if (currentRef.get() == null) {
                    iterator.remove();
                    continue;
                }
                if (currentRef.get().equals(listener)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addSipServiceListener(ISipServiceListener listener) {
        // Check and add happen under one lock, so two threads adding the same listener cannot both
        // insert it; a duplicate add does nothing.
        synchronized (mListeners) {
            if (!contains(listener)) {
                mListeners.add(new WeakReference<ISipServiceListener>(listener));
            }
        }
    }

    public void init(final Context context, EngineConfiguration engineConfiguration,
            String inCallActivityPkgAndName, String pkg_name, String dynload_path,
            String EngineNewSdk_SOPATH, String EngineNewSdkJni_Swig_SOPATH) {
        synchronized (mCurrentEngineInfo) {

            // Both context and configuration are required; if either is null,
            // IllegalArgumentException is thrown before any state is changed.
            if (context != null && engineConfiguration != null) {
                // A null activity name or an empty package name keeps the previous value instead
                // of clearing it.
                if (inCallActivityPkgAndName != null) {
                    mInCallActivityName = inCallActivityPkgAndName;
                }
                if (!TextUtils.isEmpty(pkg_name)) {
                    PACKAGE_NAME = pkg_name;
                }
                // The three library paths are written only when all are given, into the
                // preferences file named by EngineLoader.EngineNewSdk_SOPATH; multi-process mode
                // makes a later open of that file in another process re-read it, and apply writes
                // to disk asynchronously.
                if (dynload_path != null && EngineNewSdk_SOPATH != null && EngineNewSdkJni_Swig_SOPATH != null) {
                    SharedPreferences sopathshare = context.getSharedPreferences(
                            EngineLoader.EngineNewSdk_SOPATH,
                            Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);

                    SharedPreferences.Editor sopathedit = sopathshare.edit();
                    sopathedit.putString("dynload_sopath", dynload_path).putString("enginenewsdk_sopath",
                            EngineNewSdk_SOPATH).putString("enginenewsdkjni_swig_sopath",
                            EngineNewSdkJni_Swig_SOPATH);

                    sopathedit.apply();
                    Log.e(getClass(), "dynload_SOPATH :" + dynload_path + "  EngineNewSdk_SOPATH :"
                            + EngineNewSdk_SOPATH + "  EngineNewSdkJni_Swig_SOPATH :"
                            + EngineNewSdkJni_Swig_SOPATH);
                }

                mCurrentEngineInfo.setEngineConfiguration(engineConfiguration);
                // The state is reset locally without notifying any listener.
                mCurrentEngineInfo.setEngineState(VellaLixEngineState.ES_STATE_ON_ENGINE_DISCONNECTED);

                // If already connected, the service is initialised again at once with the new
                // configuration; otherwise the hooker, started only once, binds and the connection
                // callback performs the init.
                if (mIsServiceWorking && mSipService != null) {
                    try {
                        Log.e(getClass(), "--------------init: sip4phone1");
                        mSipService.init(mCurrentEngineInfo.getEngineConfiguration(), mInCallActivityName,
                                mServiceListenerImpl, PACKAGE_NAME);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (mServiceHooker == null) {
                        mServiceHooker = new SipServiceForPhone$SipServiceHookerThread(this, context);
                        mServiceHooker.start();
                    }
                }
            } else {
                throw new IllegalArgumentException("SipServiceForPhone can not be initialized with null params!");
            }
        }
    }

    /**
     * Like the other commands, this only logs when no binder has arrived or the connection is
     * down, and logs a RemoteException instead of throwing it.
     */
    public void makeCall(String number, boolean disableVideo) {
        if (mSipService == null) {
            Log.e(getClass(), "[makeCall]SipService is null! Check whether init() has been called!");
        } else if (!mIsServiceWorking) {
            Log.e(getClass(), "[makeCall]SipService is not working!");
        } else {
            try {
                // Example: disableVideo false sends makeCall(number, true, true); disableVideo
                // true sends makeCall(number, true, false).
                boolean audioOnly = true;
                boolean videoEnabled = !disableVideo;
                mSipService.makeCall(number, audioOnly, videoEnabled);
            } catch (RemoteException e) {
                Log.e(getClass(), "RemoteException when makeCall", e);
            }
        }
    }

    public void resumeInCallOperate() {
        if (mSipService == null) {
            Log.e(getClass(), "[resumeInCallOperate]SipService is null! Check whether init() has been called!");
        } else if (!mIsServiceWorking) {
            Log.e(getClass(), "[resumeInCallOperate]SipService is not working!");
        } else {
            try {
                mSipService.resumeInCallOperate();
            } catch (RemoteException e) {
                Log.e(getClass(), "RemoteException when resumeInCallOperate", e);
            }
        }
    }

    public void puaseInCallOperate() {
        if (mSipService == null) {
            Log.e(getClass(), "[puaseInCallOperate]SipService is null! Check whether init() has been called!");
        } else if (!mIsServiceWorking) {
            Log.e(getClass(), "[puaseInCallOperate]SipService is not working!");
        } else {
            try {
                mSipService.puaseInCallOperate();
            } catch (RemoteException e) {
                Log.e(getClass(), "RemoteException when puaseInCallOperate", e);
            }
        }
    }

    public void endCall(long callToken) {
        if (mSipService == null) {
            Log.e(getClass(), "[endCall]SipService is null! Check whether init() has been called!");
        } else if (!mIsServiceWorking) {
            Log.e(getClass(), "[endCall]SipService is not working!");
        } else {
            try {
                mSipService.endCall("");
            } catch (RemoteException e) {
                Log.e(getClass(), "RemoteException when makeCall", e);
            }
        }
    }

    /**
     * Credentials and the auto-register flag are saved before the connection check, so a call made
     * while disconnected still registers this account on the next connect.
     */
    public void setUserAccount(String userId, String userPwd, String userDomain) {
        Log.e(getClass(), "setUserAccount:id=" + userId + ", domain=" + userDomain);
        UserPreferences.setString("user_id", userId);
        UserPreferences.setString("user_password", userPwd);
        UserPreferences.setString("user_domain", userDomain);
        UserPreferences.setBool("is_auto_register", true);
        if (mSipService == null) {
            Log.e(getClass(), "[setUserAccount]SipService is null! Check whether init() has been called!");
        } else if (!mIsServiceWorking) {
            Log.e(getClass(), "[setUserAccount]SipService is not working!");
        } else {
            AccountConfiguration acfg = new AccountConfiguration();
            acfg.setPhoneNumber(userId);
            acfg.setPassword(userPwd);
            acfg.setAppDomain(userDomain);
            try {
                mSipService.setUserAccount(acfg);
            } catch (RemoteException e) {
                Log.e(getClass(), "RemoteException when setUserAccount", e);
            }
        }
    }

    public void deleteAccount() {
        Log.e(getClass(), "[SipServiceForPhone]deleteAccount");
        // Clearing the flag stops onServiceConnected from registering the saved account again; the
        // stored id and domain stay in place.
        UserPreferences.setBool("is_auto_register", false);
        if (mSipService == null) {
            Log.e(getClass(), "[deleteAccount]SipService is null! Check whether init() has been called!");
        } else if (!mIsServiceWorking) {
            Log.e(getClass(), "[deleteAccount]SipService is not working!");
        } else {
            try {
                mSipService.deleteAccount();
            } catch (RemoteException e) {
                Log.e(getClass(), "RemoteException when deleteAccount", e);
            }
        }
    }

    public void setAudioControlMode(int audioControlMode) {
        if (mSipService == null) {
            Log.e(getClass(), "[setAudioControlMode]SipService is null! Check whether init() has been called!");
            // Only this branch stores the mode; onServiceConnected passes it to the service once a
            // binder arrives.
            audioMode = audioControlMode;
        } else if (!mIsServiceWorking) {
            Log.e(getClass(), "[setAudioControlMode]SipService is not working!");
        } else {
            try {
                mSipService.setAudioControlMode(audioControlMode);
            } catch (RemoteException e) {
                Log.e(getClass(), "RemoteException when setAudioControlMode", e);
            }
        }
    }

    public void setInCallNotification(int notificationId, Notification customNotification) {
        Log.e(
                getClass(),
                "~~~~~~~~~~~~~~~~~~3~~"
                        + (customNotification == null ? "null" : customNotification.toString()));
        // The pair is written under the connection's monitor so onServiceConnected never reads a
        // new id with an old notification; it is kept even when it cannot be sent now, and a null
        // notification means nothing is replayed on reconnect.
        synchronized (mServiceConnection) {
            this.mCustomNotification = customNotification;
            this.mCustomNotificationId = notificationId;
        }
        if (mSipService == null) {
            Log.e(getClass(), "[setInCallNotification]SipService is null! Check whether init() has been called!");
        } else if (!mIsServiceWorking) {
            Log.e(getClass(), "[setInCallNotification]SipService is not working!");
        } else {
            try {
                Log.e(getClass(), "~~~~~~~~~~~~~~~~~~2~~");
                mSipService.setCustomNotificationView(notificationId, customNotification);
            } catch (RemoteException e) {
                Log.e(getClass(), "RemoteException when setInCallNotification", e);
            }
        }
    }

    public int sendMessage(String to, String content, String mimeType,
            VellaLixMsgSender ownerType) {
        // Stays -1 when no binder is present, the connection is down or the remote call fails;
        // otherwise it holds the service's return value.
        int ret = -1;
        if (mSipService == null) {
            Log.e(getClass(), "[sendMessage]SipService is null! Check whether init() has been called!");
        } else if (!mIsServiceWorking) {
            Log.e(getClass(), "[sendMessage]SipService is not working!");
        } else {
            try {
                // The sender type crosses the binder as its raw SWIG integer value.
                ret = mSipService.sendMessage(to, content, mimeType, ownerType.swigValue());
            } catch (RemoteException e) {
                Log.e(getClass(), "RemoteException when sendMessage", e);
            }
        }
        return ret;
    }

    /**
     * Returns the same object last delivered by the service; null before the first account event.
     */
    public AccountInfo getCurrentAccountInfo() {
        return mCurrenAccountInfo;
    }

    public CallInfo getCurrentCallInfo() {
        return mCurrentCallInfo;
    }

    /**
     * Never null, but each engine state callback replaces it, so a reference held by a caller can
     * stop matching the current state.
     */
    public EngineInfo getCurrentEngineInfo() {
        return mCurrentEngineInfo;
    }
}
