/*
 * Is the single callback object handed to the remote SIP service, and fans each of its events out
 * to the listeners registered with SipServiceForPhone. Account, call and engine events first
 * record the received info on SipServiceForPhone so its getters and the disconnect handler see the
 * latest state; message events are only forwarded. Every broadcast walks the weak-reference list
 * under its lock, drops references whose listener has been collected, and drops any listener whose
 * callback throws, so one failing listener does not stop the rest from being notified. Info,
 * network-quality and wake-up-timeout events are accepted and ignored.
 */
package com.lenovo.vcs.weaver.enginesdk.service;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.aidl.ISipServiceListener;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineInfo;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class SipServiceForPhone$SipServiceListenerImpl extends ISipServiceListener.Stub {
    final SipServiceForPhone phone;

    SipServiceForPhone$SipServiceListenerImpl(SipServiceForPhone sipServiceForPhone) {
        super();
        phone = sipServiceForPhone;
    }

    public void onAccountStateChange(AccountInfo accountInfo, int i) {
        // swigToEnum turns the raw state number back into its enum only for the log; listeners
        // receive the raw number unchanged.
        Log.e(getClass(), "[Phone]Account State Change: " + toString() + " : account id: " + accountInfo.getAccountConfiguration().getPhoneNumber() + ", state: " + VellaLixAccountState.swigToEnum(i));
        // Stored before notifying, so a listener that calls getCurrentAccountInfo from its
        // callback already sees this account.
        phone.mCurrenAccountInfo = accountInfo;
        synchronized (phone.mListeners) {
            Iterator<WeakReference<ISipServiceListener>> it = phone.mListeners.iterator();
            while (it.hasNext()) {
                WeakReference<ISipServiceListener> next = it.next();
                if (next.get() == null) {
                    // The listener was collected; removal goes through the iterator because
                    // removing from the list directly during iteration would throw
                    // ConcurrentModificationException.
                    it.remove();
                } else {
                    try {
                        Log.e(getClass(), "[Phone]Account Notifying: " + next.get());
                        next.get().onAccountStateChange(accountInfo, i);
                        Log.e(getClass(), "[Phone]End Account Notifying: " + next.get());
                    } catch (Exception e) {
                        Log.e(getClass(), "", e);
                        // A listener that throws, for example with a RemoteException from a dead
                        // remote process, is removed and is never called again for any event.
                        it.remove();
                    }
                }
            }
        }
    }

    public void onCallStateChange(CallInfo callInfo, int i) {
        Log.e(getClass(), "[Phone]Call State Change: " + toString() + " : call id: " + callInfo.getCallConfiguration().getCallToken() + ", state: " + VellaLixCallState.swigToEnum(i));
        // The stored call is replaced even for an end state; onServiceDisconnected later reuses
        // this object to report the call as ended.
        phone.mCurrentCallInfo = callInfo;
        synchronized (phone.mListeners) {
            Iterator<WeakReference<ISipServiceListener>> it = phone.mListeners.iterator();
            while (it.hasNext()) {
                WeakReference<ISipServiceListener> next = it.next();
                if (next.get() == null) {
                    it.remove();
                } else {
                    try {
                        Log.e(getClass(), "[Phone]Call Notifying: " + next.get());
                        next.get().onCallStateChange(callInfo, i);
                        Log.e(getClass(), "[Phone]Call End Notifying: " + next.get());
                    } catch (Exception e) {
                        Log.e(getClass(), "", e);
                        it.remove();
                    }
                }
            }
        }
    }

    public void onEngineStateChange(EngineInfo engineInfo) {
        Log.e(getClass(), "[Phone]Engine State Change: " + toString() + ", state: " + engineInfo.getEngineState());
        // When this is called from onServiceConnected the argument is mCurrentEngineInfo itself,
        // so the assignment leaves the field unchanged there.
        phone.mCurrentEngineInfo = engineInfo;
        synchronized (phone.mListeners) {
            Iterator<WeakReference<ISipServiceListener>> it = phone.mListeners.iterator();
            while (it.hasNext()) {
                WeakReference<ISipServiceListener> next = it.next();
                if (next.get() == null) {
                    it.remove();
                } else {
                    try {
                        Log.e(getClass(), "[Phone]Engine Notifying: " + next.get());
                        next.get().onEngineStateChange(engineInfo);
                        Log.e(getClass(), "[Phone]End Engine Notifying: " + next.get());
                    } catch (Exception e) {
                        Log.e(getClass(), "", e);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Info events stop here and no listener is told about them.
     */
    public void onInfo(String from) {
    }

    /**
     * Messages change no stored state on SipServiceForPhone; all five fields are relayed to each
     * listener exactly as received.
     */
    public void onMessage(int msgId, String msgGlobalId, String sender, String content, String mimeType) {
        Log.e(getClass(), "[Phone]received a message! sender:" + sender + "; mimeType: " + mimeType + "content:" + content);
        synchronized (phone.mListeners) {
            Iterator<WeakReference<ISipServiceListener>> it = phone.mListeners.iterator();
            while (it.hasNext()) {
                WeakReference<ISipServiceListener> next = it.next();
                if (next.get() == null) {
                    it.remove();
                } else {
                    try {
                        Log.e(getClass(), "[Phone]Message Notifying: " + next.get());
                        next.get().onMessage(msgId, msgGlobalId, sender, content, mimeType);
                        Log.e(getClass(), "[Phone]End Message Notifying: " + next.get());
                    } catch (Exception e) {
                        Log.e(getClass(), "", e);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Send results are only relayed with the same eight arguments and change no stored state.
     */
    public void onMessageSentResult(int i, String msgGlobalId, String sender, String to, boolean success, String content, String mimeType, String reason) {
        Log.e(getClass(), "[Phone]Message sent result! id: " + i + "to:" + to + "; msgGlobalId: " + msgGlobalId + "; mimeType: " + mimeType + "; reason:" + reason);
        synchronized (phone.mListeners) {
            Iterator<WeakReference<ISipServiceListener>> it = phone.mListeners.iterator();
            while (it.hasNext()) {
                WeakReference<ISipServiceListener> next = it.next();
                if (next.get() == null) {
                    it.remove();
                } else {
                    try {
                        Log.e(getClass(), "[Phone]Message sent result! id:" + next.get());
                        next.get().onMessageSentResult(i, msgGlobalId, sender, to, success, content, mimeType, reason);
                        Log.e(getClass(), "[Phone]End Message sent result! id:" + next.get());
                    } catch (Exception e) {
                        Log.e(getClass(), "", e);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Network-quality changes are dropped here and never reach registered listeners.
     */
    public void onNetworkQualtiyChange(int level) {
    }

    public void onWaitWakeupTimeout(String user_id, String type, String content) {
    }
}
