/*
 * Turns SIP engine callbacks into chat call records. Only account-state and call-state events do
 * any work, and the other listener methods are empty. Account registration flips the
 * lastUnregister flag. A call-ended event is handed to the main-thread handler, which picks a
 * record type code from three things: whether main video was on, whether the call connected
 * (non-zero start time and positive duration), and the call direction. It then builds a LeChatInfo
 * with RecordDataHelper.makeInfo and stores it through the LeChatDataHelper singleton, using the
 * current account fetched anew by getAccount each time.
 */
package com.lenovo.vcs.weaverth.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixSessionDirection;
import com.lenovo.vcs.weaver.enginesdk.aidl.ISipServiceListener;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineInfo;
import com.lenovo.vcs.weaverth.cloud.IAccountService;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.datahelper.RecordDataHelper;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

/**
 * Registered with the engine as an ISipServiceListener. Callbacks may arrive off the main thread,
 * so all record work is posted to mHandler.
 */
public class DialogEngineCallback implements ISipServiceListener {

    public static String TAG = "DialogEngineCallback";

    public Context ctx;

    /**
     * Bound to the main looper of ctx, so every Runnable posted from onCallStateChange runs on the
     * main thread, in posting order.
     */
    private Handler mHandler;

    public SendNotification mSendNotification;

    /**
     * Starts true and holds the last registered or unregistered state seen. Account states other
     * than those two leave it unchanged.
     */
    private boolean lastUnregister = true;

    /**
     * context must be non-null, because its main looper is read right away to build the handler.
     */
    public DialogEngineCallback(Context context) {
        Log.w(TAG, "oncreat CallbackSdk");
        ctx = context;
        mSendNotification = new SendNotification(context);
        mHandler = new Handler(ctx.getMainLooper());
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onInfo(String arg0) throws RemoteException {
    }

    @Override
    public void onMessage(int arg0, String arg1, String arg2, String arg3,
            String arg4) throws RemoteException {
    }

    @Override
    public void onMessageSentResult(int result, String arg1, String arg2,
            String arg3, boolean arg4, String arg5, String arg6, String arg7)
            throws RemoteException {
        Log.w(TAG, "receive text status");
    }

    @Override
    public void onAccountStateChange(AccountInfo accountInfo, int arg1)
            throws RemoteException {
        // Only the two exact registration states are matched. Any intermediate state keeps the
        // previous flag value.
        if (accountInfo.getAccountState() == VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED) {
            lastUnregister = false;
        } else if (accountInfo.getAccountState() == VellaLixAccountState.ES_STATE_ON_ACC_UNREGISTERED) {
            lastUnregister = true;
        }
    }

    @Override
    public void onCallStateChange(CallInfo callInfo, int arg1)
            throws RemoteException {
        // Final copy so the anonymous Runnable below can capture the CallInfo after this method
        // returns.
        final CallInfo arg0 = callInfo;
        // Runs on the calling thread for every call state, not only ended ones. It dereferences
        // getCallConfiguration() directly, so a CallInfo without a configuration would throw here
        // before anything is posted.
        Log.w(TAG, "makeCallRecord " + "arg0.getCallState() : "
                + arg0.getCallState()
                + " arg0.getCallConfiguration().getRemoteAccountId():"
                + arg0.getCallConfiguration().getRemoteAccountId()
                + " arg0.getCallStartTime():" + arg0.getCallStartTime()
                + " arg0.getCallEndTime():" + arg0.getCallEndTime());
        // The record is built later, on the main thread. This method returns as soon as the
        // Runnable is queued, and states other than call-ended are ignored inside it.
        mHandler.post(new Runnable() {
            public void run() {
                // If the chat data helper singleton does not exist yet, the event is dropped and
                // no record is written.
                LeChatDataHelper lh = LeChatDataHelper.getInstance();
                if (lh != null) {
                    if (arg0.getCallState() == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED) {
                        // Duration is the int difference of end and start time. For example, start
                        // 1000 and end 1060 give 60, while an end time not after the start gives
                        // zero or less and counts as not connected.
                        int timeLen = arg0.getCallEndTime()
                                - arg0.getCallStartTime();
                        // Video calls use type codes 5, 4 and 6. Calls without main video use 10,
                        // 9 and 11.
                        if (arg0.getCallConfiguration().isMainVideoEnabled()) {
                            // A call counts as connected only if it has a start time and a
                            // positive length. For example, start 0 with end 0 falls to the else
                            // branch, which records a duration of 0.
                            if (arg0.getCallStartTime() != 0 && timeLen > 0) {
                                Log.e(TAG, "wonder ended state:"
                                        + arg0.getCallState() + " id:"
                                        + arg0.getSessionId());
                                long current = TimeUtil.generateTime();
                                Log.w(TAG, "current:" + current
                                        + " getAccount():" + getAccount());
                                // Every branch checks for a missing account before calling
                                // getAccount().getUserId() and writes no record if no account
                                // is logged in.
                                if (getAccount() != null) {
                                    // For incoming calls the remote id goes in the first party
                                    // slot and the local user id second, with the last flag true.
                                    // Outgoing calls swap the two ids and pass false.
                                    if (arg0.getCallConfiguration()
                                            .getCallDirection() == VellaLixSessionDirection.INCOMMING) {
                                        LeChatInfo info = RecordDataHelper
                                                .makeInfo(
                                                        5,
                                                        arg0.getCallConfiguration()
                                                                .getRemoteAccountId(),
                                                        getAccount()
                                                                .getUserId(),
                                                        timeLen, arg0
                                                                .getSessionId(),
                                                        current, true);
                                        LeChatDataHelper lh2 = LeChatDataHelper
                                                .getInstance();
                                        if (lh2 != null) {
                                            // Incoming connected video uses code 5 and calls
                                            // addInfo(info, false, false).
                                            lh2.addInfo(info, false, false);
                                        }
                                    } else {
                                        LeChatInfo info = RecordDataHelper
                                                .makeInfo(
                                                        4,
                                                        getAccount()
                                                                .getUserId(),
                                                        arg0.getCallConfiguration()
                                                                .getRemoteAccountId(),
                                                        timeLen, arg0
                                                                .getSessionId(),
                                                        current, false);
                                        LeChatDataHelper lh2 = LeChatDataHelper
                                                .getInstance();
                                        if (lh2 != null) {
                                            // This is the only branch that passes true as the
                                            // second addInfo argument: outgoing, connected, video
                                            // calls.
                                            lh2.addInfo(info, true, false);
                                        }
                                    }
                                }
                            } else {
                                // A video call that never connected is still recorded, with
                                // duration 0: code 6 if incoming, code 4 if outgoing (the same
                                // code as a connected outgoing video call).
                                long current = TimeUtil.generateTime();
                                Log.w(TAG, "current:" + current);
                                if (getAccount() == null) {
                                    // Returning here only ends the Runnable. No record is written
                                    // for this event.
                                    return;
                                }
                                if (arg0.getCallConfiguration()
                                        .getCallDirection() == VellaLixSessionDirection.INCOMMING) {
                                    LeChatInfo info = RecordDataHelper
                                            .makeInfo(
                                                    6,
                                                    arg0.getCallConfiguration()
                                                            .getRemoteAccountId(),
                                                    getAccount().getUserId(),
                                                    0, arg0.getSessionId(),
                                                    current, true);
                                    LeChatDataHelper lh2 = LeChatDataHelper
                                            .getInstance();
                                    if (lh2 != null) {
                                        lh2.addInfo(info, false, false);
                                    }
                                } else {
                                    LeChatInfo info = RecordDataHelper
                                            .makeInfo(
                                                    4,
                                                    getAccount().getUserId(),
                                                    arg0.getCallConfiguration()
                                                            .getRemoteAccountId(),
                                                    0, arg0.getSessionId(),
                                                    current, false);
                                    LeChatDataHelper lh2 = LeChatDataHelper
                                            .getInstance();
                                    if (lh2 != null) {
                                        lh2.addInfo(info, false, false);
                                    }
                                }
                            }
                        } else {
                            // Connected calls without main video use code 10 for incoming and code
                            // 9 for outgoing, with the real duration.
                            if (arg0.getCallStartTime() != 0 && timeLen > 0) {
                                long current = TimeUtil.generateTime();
                                Log.w(TAG, "current:" + current);
                                if (arg0.getCallConfiguration()
                                        .getCallDirection() == VellaLixSessionDirection.INCOMMING) {
                                    // In this branch the account check sits inside each direction.
                                    // A missing account skips the incoming record and returns
                                    // early for the outgoing one.
                                    if (getAccount() != null) {
                                        LeChatInfo info = RecordDataHelper
                                                .makeInfo(
                                                        10,
                                                        arg0.getCallConfiguration()
                                                                .getRemoteAccountId(),
                                                        getAccount()
                                                                .getUserId(),
                                                        timeLen, arg0
                                                                .getSessionId(),
                                                        current, true);
                                        LeChatDataHelper lh2 = LeChatDataHelper
                                                .getInstance();
                                        if (lh2 != null) {
                                            lh2.addInfo(info, false, false);
                                        }
                                    }
                                } else {
                                    if (getAccount() == null) {
                                        return;
                                    }
                                    LeChatInfo info = RecordDataHelper
                                            .makeInfo(
                                                    9,
                                                    getAccount().getUserId(),
                                                    arg0.getCallConfiguration()
                                                            .getRemoteAccountId(),
                                                    timeLen, arg0
                                                            .getSessionId(),
                                                    current, false);
                                    LeChatDataHelper lh2 = LeChatDataHelper
                                            .getInstance();
                                    if (lh2 != null) {
                                        lh2.addInfo(info, false, false);
                                    }
                                }
                            } else {
                                // Unlike the other three branches, the timestamp here comes from
                                // System.currentTimeMillis() instead of TimeUtil.generateTime().
                                long current = System.currentTimeMillis();
                                Log.w(TAG, "current:" + current);
                                if (getAccount() == null) {
                                    return;
                                }
                                if (arg0.getCallConfiguration()
                                        .getCallDirection() == VellaLixSessionDirection.INCOMMING) {
                                    // An unconnected incoming call without main video uses code 11
                                    // and duration 0.
                                    LeChatInfo info = RecordDataHelper
                                            .makeInfo(
                                                    11,
                                                    arg0.getCallConfiguration()
                                                            .getRemoteAccountId(),
                                                    getAccount().getUserId(),
                                                    0, arg0.getSessionId(),
                                                    current, true);
                                    LeChatDataHelper lh2 = LeChatDataHelper
                                            .getInstance();
                                    if (lh2 != null) {
                                        lh2.addInfo(info, false, false);
                                    }
                                } else {
                                    // An unconnected outgoing call without main video reuses code
                                    // 9, the same as a connected one, so only the 0 duration tells
                                    // them apart.
                                    LeChatInfo info = RecordDataHelper
                                            .makeInfo(
                                                    9,
                                                    getAccount().getUserId(),
                                                    arg0.getCallConfiguration()
                                                            .getRemoteAccountId(),
                                                    0, arg0.getSessionId(),
                                                    current, false);
                                    LeChatDataHelper lh2 = LeChatDataHelper
                                            .getInstance();
                                    if (lh2 != null) {
                                        lh2.addInfo(info, false, false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onNetworkQualtiyChange(int arg0) throws RemoteException {
    }

    @Override
    public void onEngineStateChange(EngineInfo arg0) throws RemoteException {
    }

    @Override
    public void onWaitWakeupTimeout(String csa, String wifiInfo, String detail)
            throws RemoteException {
    }

    /**
     * Builds a new AccountServiceImpl on every call and returns its current account, or null when
     * none is set. The Runnable calls this several times per record.
     */
    public AccountDetailInfo getAccount() {
        IAccountService mAccountService = new AccountServiceImpl(ctx);
        return mAccountService.getCurrentAccount();
    }
}
