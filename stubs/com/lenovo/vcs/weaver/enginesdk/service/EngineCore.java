// Stand-in for the video engine's core (SIP signalling, no media): holds the SIP account and the one
// current call, moves their states as a real engine would (registered, ringing, connected, ended with a
// reason) and tells the SIP service listener and the in-call screen. The far end is played through
// the remote*/incomingCall methods. Like the SIP server, it leaves each ended call and each text sent
// in the two users' chat history on the API stand-in (ChatApi).
package com.lenovo.vcs.weaver.enginesdk.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountConfiguration;
import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountInformation;
import com.lenovo.vcs.weaver.enginesdk.VellaLixAccountState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixAudioChannelState;
import com.lenovo.vcs.weaver.enginesdk.VellaLixCallConfiguration;
import com.lenovo.vcs.weaver.enginesdk.VellaLixCallEndReason;
import com.lenovo.vcs.weaver.enginesdk.VellaLixCallInformation;
import com.lenovo.vcs.weaver.enginesdk.VellaLixSessionDirection;
import com.lenovo.vcs.weaver.enginesdk.VellaLixVideoChannelState;
import com.lenovo.vcs.weaver.enginesdk.aidl.ISipServiceListener;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountConfiguration;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.AccountInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallConfiguration;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.EngineConfiguration;
import com.lenovo.vcs.weaver.enginesdk.delegate.CallDataListener;
import com.lenovo.vcs.weaver.enginesdk.utility.MediaManager;
import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;

import java.util.concurrent.CopyOnWriteArrayList;

import stub.api.ChatApi;

public class EngineCore {
    private static final EngineCore INSTANCE = new EngineCore();

    private Context mContext;
    private EngineConfiguration mConfiguration;
    private String mInCallActivityName;
    private ISipServiceListener mListener;
    private AccountInfo mAccountInfo;
    private VellaLixAccountInformation mCurrentAccountInfo;
    private VellaLixCallInformation mCurrentCall;
    private final CopyOnWriteArrayList<CallDataListener> mCallListeners = new CopyOnWriteArrayList<CallDataListener>();
    private int mNextMessageId = 1;
    /** Elapsed-clock time the current call became active: its length runs on the clock the in-call timer shows. */
    private long mActiveSince;

    public static EngineCore getInstance() {
        return INSTANCE;
    }

    // ---- the SIP service side ----

    synchronized void init(Context context, EngineConfiguration configuration, String inCallActivityName,
            ISipServiceListener listener) {
        mContext = context.getApplicationContext();
        mConfiguration = configuration;
        mInCallActivityName = inCallActivityName;
        mListener = listener;
        MediaManager.init(mContext, null);
    }

    /** Registers with the SIP proxy: an account needs a number and a domain. */
    synchronized void setUserAccount(AccountConfiguration configuration) {
        mAccountInfo = new AccountInfo(configuration);
        reportAccount(VellaLixAccountState.ES_STATE_ON_ACC_REGISTERING);
        boolean registered = !TextUtils.isEmpty(configuration.getPhoneNumber())
                && !TextUtils.isEmpty(configuration.getAppDomain());
        EngineLoader.onHttpDetect(registered);
        if (registered) {
            mCurrentAccountInfo = new VellaLixAccountInformation(new VellaLixAccountConfiguration(
                    configuration.getPhoneNumber(), configuration.getPhoneNumber()));
            reportAccount(VellaLixAccountState.ES_STATE_ON_ACC_REGISTERED);
        } else {
            mCurrentAccountInfo = null;
            reportAccount(VellaLixAccountState.ES_STATE_ON_ACC_REGISTER_FAILED);
        }
    }

    synchronized void deleteAccount() {
        if (mAccountInfo != null) {
            endCurrentCall();
            mCurrentAccountInfo = null;
            reportAccount(VellaLixAccountState.ES_STATE_ON_ACC_UNREGISTERED);
            mAccountInfo = null;
        }
    }

    /** Outgoing call asked through the SIP service: the engine opens the in-call screen itself. */
    synchronized void makeCall(String number, boolean audioEnabled, boolean videoEnabled) {
        VellaLixCallConfiguration configuration = new VellaLixCallConfiguration();
        if (mCurrentAccountInfo != null) {
            configuration.setLocalAccountId(mCurrentAccountInfo.getAccountConfiguration().getLocalAccountId());
        }
        configuration.setRemoteAccountId(number);
        configuration.setAudioChannelEnabled(audioEnabled);
        configuration.setMainVideoChannelEnabled(videoEnabled
                && (mConfiguration == null || mConfiguration.isMainVideoAvailable()));
        configuration.setCallDirection(VellaLixSessionDirection.OUTGOING);
        VellaLixCallInformation info = new VellaLixCallInformation();
        info.setCallConfiguration(configuration);
        if (startOutgoing(info)) {
            startInCallScreen();
        }
    }

    synchronized void endCall(String callId) {
        endCurrentCall();
    }

    synchronized void pauseVideo(boolean paused) {
        if (mCurrentCall != null) {
            mCurrentCall.setTransmitingVideoPaused(paused);
        }
    }

    /**
     * A pager message goes out only while registered; the result comes back through the listener
     * and, as the engine broadcasts it, to the app's message_sent_result receivers.
     */
    synchronized int sendMessage(String to, String content, String mimeType) {
        int id = mNextMessageId++;
        boolean sent = mCurrentAccountInfo != null && !TextUtils.isEmpty(to);
        if (sent) {
            // as the SIP server does, the text joins the two users' (or the group's) chat history
            ChatApi.deliver(mCurrentAccountInfo.getAccountConfiguration().getLocalAccountId(), to, content);
        }
        if (mContext != null) {
            Intent result = new Intent(mContext.getPackageName() + ".message_sent_result");
            result.putExtra("msgLocalId", id);
            result.putExtra("msgGlobalId", "msg-" + id);
            result.putExtra("isSuccess", sent);
            result.putExtra("msgSentTime", String.valueOf(System.currentTimeMillis()));
            result.putExtra("receiver", to);
            result.putExtra("msgContent", content);
            result.putExtra("mimeType", mimeType);
            result.putExtra("reason", sent ? null : "not registered");
            mContext.sendBroadcast(result);
        }
        if (mListener != null) {
            try {
                mListener.onMessageSentResult(id, "msg-" + id, mAccountInfo == null ? null
                        : mAccountInfo.getAccountConfiguration().getPhoneNumber(), to, sent, content, mimeType,
                        sent ? null : "not registered");
            } catch (RemoteException e) {
                mListener = null;
            }
        }
        return id;
    }

    // ---- the in-call screen side ----

    public synchronized VellaLixAccountInformation getCurrentAccountInfo() {
        return mCurrentAccountInfo;
    }

    public synchronized VellaLixCallInformation getCurrentCallInfo() {
        return mCurrentCall;
    }

    public synchronized void setCurrentCallinfo(VellaLixCallInformation info) {
        mCurrentCall = info;
    }

    void addCallDataListener(CallDataListener listener) {
        mCallListeners.addIfAbsent(listener);
    }

    void removeCallDataListener(CallDataListener listener) {
        mCallListeners.remove(listener);
    }

    public synchronized void makeCall(VellaLixCallConfiguration configuration, CallDataListener listener) {
        addCallDataListener(listener);
        VellaLixCallInformation info = mCurrentCall;
        if (info == null || info.getCallConfiguration() != configuration) {
            info = new VellaLixCallInformation();
            info.setCallConfiguration(configuration);
        }
        startOutgoing(info);
    }

    /** Answers the ringing call, with or without sending local video. */
    public synchronized void answerCall(VellaLixCallConfiguration configuration, boolean withVideo,
            CallDataListener listener) {
        addCallDataListener(listener);
        if (isCurrent(configuration) && mCurrentCall.getCallState() == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
            configuration.setMainVideoChannelEnabled(configuration.getMainVideoChannelEnabled() && withVideo);
            move(VellaLixCallState.ES_STATE_ON_CALL_ANSWERING_CALL);
            activate();
        }
    }

    public synchronized void endCall(VellaLixCallConfiguration configuration, CallDataListener listener) {
        if (isCurrent(configuration)) {
            endCurrentCall();
        }
    }

    // ---- the far end ----

    /** The called party picks up. */
    public synchronized void remoteAnswer() {
        if (mCurrentCall != null && (mCurrentCall.getCallState() == VellaLixCallState.ES_STATE_ON_CALL_RINGBACK_TONE
                || mCurrentCall.getCallState() == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT)) {
            activate();
        }
    }

    /** The far end hangs up: a normal end when talking, a cancel while it still rang here, else it declined (busy). */
    public synchronized void remoteHangup() {
        if (mCurrentCall == null || isEnded(mCurrentCall.getCallState())) {
            return;
        }
        VellaLixCallState state = mCurrentCall.getCallState();
        if (state == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
            finish(VellaLixCallEndReason.ES_CALL_NORMAL_END);
        } else if (state == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
            finish(VellaLixCallEndReason.ES_CALL_END_CANCELLED);
        } else {
            finish(VellaLixCallEndReason.ES_CALL_END_CALLEE_BUSY_PLS_TRY_LATER);
        }
    }

    /** Someone calls this account; a second call while one is on is refused (false). */
    public synchronized boolean incomingCall(String from, boolean video) {
        if (mCurrentAccountInfo == null || (mCurrentCall != null && !isEnded(mCurrentCall.getCallState()))) {
            return false;
        }
        VellaLixCallConfiguration configuration = new VellaLixCallConfiguration();
        configuration.setLocalAccountId(mCurrentAccountInfo.getAccountConfiguration().getLocalAccountId());
        configuration.setRemoteAccountId(from);
        configuration.setCalledAccountId(from);
        configuration.setAudioChannelEnabled(true);
        configuration.setMainVideoChannelEnabled(video);
        configuration.setCallDirection(VellaLixSessionDirection.INCOMMING);
        VellaLixCallInformation info = new VellaLixCallInformation();
        info.setCallConfiguration(configuration);
        mCurrentCall = info;
        move(VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL);
        startInCallScreen();
        return true;
    }

    // ---- states ----

    private boolean startOutgoing(VellaLixCallInformation info) {
        mCurrentCall = info;
        if (mCurrentAccountInfo == null) {
            finish(VellaLixCallEndReason.ES_CALL_END_CONNECTION_INTERRUPTED_PLS_TRY_LATER);
            return false;
        }
        move(VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT);
        move(VellaLixCallState.ES_STATE_ON_CALL_RINGBACK_TONE);
        return true;
    }

    private void activate() {
        mCurrentCall.setCallStartTime(System.currentTimeMillis());
        mActiveSince = SystemClock.elapsedRealtime();
        move(VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION);
        long token = mCurrentCall.getCallConfiguration().getCallLocalToken();
        for (CallDataListener l : mCallListeners) {
            l.onAudioTransmitStateChange(token, VellaLixAudioChannelState.ES_STATE_ON_AUDIO_CHANNEL_UNMUTE);
            l.onAudioReceiveStateChange(token, VellaLixAudioChannelState.ES_STATE_ON_AUDIO_CHANNEL_UNMUTE);
            if (mCurrentCall.getCallConfiguration().getMainVideoChannelEnabled()) {
                l.onMainVideoTransmitStateChange(token, VellaLixVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_ACTIVE);
                l.onMainVideoReceiveStateChange(token, VellaLixVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_ACTIVE);
            }
        }
    }

    private void endCurrentCall() {
        if (mCurrentCall == null || isEnded(mCurrentCall.getCallState())) {
            return;
        }
        VellaLixCallState state = mCurrentCall.getCallState();
        // Hanging up an outgoing call before it was answered cancels it; anything else ends normally.
        VellaLixCallEndReason reason = VellaLixCallEndReason.ES_CALL_NORMAL_END;
        if (state != VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
                && mCurrentCall.getCallConfiguration().getCallDirection() == VellaLixSessionDirection.OUTGOING) {
            reason = VellaLixCallEndReason.ES_CALL_END_CANCELLED;
        }
        move(VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDING);
        finish(reason);
    }

    private void finish(VellaLixCallEndReason reason) {
        mCurrentCall.setCallEndReason(reason);
        long start = mCurrentCall.getCallStartTime();
        mCurrentCall.setCallEndTime(start == 0 ? System.currentTimeMillis()
                : start + SystemClock.elapsedRealtime() - mActiveSince);
        move(VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED);
        record(reason);
    }

    /**
     * As the SIP server does, leaves the ended call in the two users' chat history, from the caller:
     * answered (51 video, 10 voice) with its seconds, declined (50, 9) or missed (52, 11).
     */
    private void record(VellaLixCallEndReason reason) {
        VellaLixCallConfiguration c = mCurrentCall.getCallConfiguration();
        if (mCurrentAccountInfo == null || c == null || TextUtils.isEmpty(c.getRemoteAccountId())) {
            return;
        }
        String local = mCurrentAccountInfo.getAccountConfiguration().getLocalAccountId();
        boolean out = c.getCallDirection() == VellaLixSessionDirection.OUTGOING;
        boolean video = c.getMainVideoChannelEnabled();
        long start = mCurrentCall.getCallStartTime();
        int type = start != 0 ? (video ? 51 : 10)
                : reason == VellaLixCallEndReason.ES_CALL_END_CALLEE_BUSY_PLS_TRY_LATER || (!out
                        && reason == VellaLixCallEndReason.ES_CALL_NORMAL_END) ? (video ? 50 : 9) : (video ? 52 : 11);
        int length = start == 0 ? 0 : (int) ((mCurrentCall.getCallEndTime() - start) / 1000);
        ChatApi.deliver(out ? local : c.getRemoteAccountId(), out ? c.getRemoteAccountId() : local, type, "", length);
    }

    private static boolean isEnded(VellaLixCallState state) {
        return state == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDING
                || state == VellaLixCallState.ES_STATE_ON_CALL_CALL_ENDED;
    }

    private boolean isCurrent(VellaLixCallConfiguration configuration) {
        return mCurrentCall != null && mCurrentCall.getCallConfiguration() != null
                && mCurrentCall.getCallConfiguration().getCallLocalToken() == configuration.getCallLocalToken();
    }

    private void move(VellaLixCallState state) {
        VellaLixCallInformation info = mCurrentCall;
        info.setCallState(state);
        for (CallDataListener l : mCallListeners) {
            l.onCallStateChange(info, state);
        }
        if (mListener != null) {
            VellaLixCallConfiguration c = info.getCallConfiguration();
            CallInfo callInfo = new CallInfo(new CallConfiguration(c.getCallLocalToken(), c.getRemoteAccountId(),
                    c.getMainVideoChannelEnabled(), c.getCallDirection()), info.getCallSessionId(), state,
                    (int) (info.getCallStartTime() / 1000), (int) (info.getCallEndTime() / 1000));
            try {
                mListener.onCallStateChange(callInfo, state.swigValue());
            } catch (RemoteException e) {
                mListener = null;
            }
        }
    }

    private void reportAccount(VellaLixAccountState state) {
        mAccountInfo.setAccountState(state);
        if (mListener != null) {
            try {
                mListener.onAccountStateChange(mAccountInfo, state.swigValue());
            } catch (RemoteException e) {
                mListener = null;
            }
        }
    }

    private void startInCallScreen() {
        if (mContext != null && !TextUtils.isEmpty(mInCallActivityName)) {
            Intent intent = new Intent();
            intent.setClassName(mContext, mInCallActivityName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
