package com.lenovo.vcs.weaverth.audio.record;

import android.content.Context;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverth.audio.AudioChangeListener;
import com.lenovo.vcs.weaverth.audio.AudioUtility;
import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class AudioRecorderManager {
    private static AudioRecorderManager instance = null;
    private AudioChangeListener listener = null;
    private AudioRecorderThread recorderThread = null;
    private Context context = null;

    private AudioRecorderManager(Context context) {
        this.context = context;
    }

    /**
     * The first Context passed wins; later ones are ignored.
     */
    public static synchronized AudioRecorderManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecorderManager(context);
        }
        return instance;
    }

    public static long getRecordStartTime() {
        return AudioRecorderThread.getRecordStartTime();
    }

    public static long getRecordEndTime() {
        return AudioRecorderThread.getRecordEndTime();
    }

    public synchronized void stopRecord() {
        Logger.debug("ASMS_AudioRecorderManager", "enter stopRecord");
        if (recorderThread != null) {
            recorderThread.requestStop();
        } else {
            Logger.debug("ASMS_AudioRecorderManager", "cannot stopRecord: thread object is null");
        }
        Logger.debug("ASMS_AudioRecorderManager", "exit stopRecord");
    }

    /**
     * A null listener is ignored; clearListener is the way to remove it.
     */
    public void setListener(AudioChangeListener onAudioChangeListener) {
        if (onAudioChangeListener != null) {
            listener = onAudioChangeListener;
        }
    }

    public synchronized void startRecord(final String fromEnpoint, final String toEndpoint) {
        Logger.debug("ASMS_AudioRecorderManager", "enter startRecord from:" + fromEnpoint + " to:" + toEndpoint);
        // A second start while a thread is running is refused rather than queued.
        if (recorderThread != null && recorderThread.running) {
            Logger.warn("ASMS_AudioRecorderManager", "It is recording!!!, return");
            return;
        }
        recorderThread = null;
        // State 0 and 2 stop the request with codes 7 and 6; other states proceed.
        switch (StorageUtil.getStorageState()) {
            case 0:
                Logger.warn("ASMS_AudioRecorderManager", "sdcard not available when record.");
                AudioUtility.notifyCaller(listener, 7, 1, null);
                return;
            case 2:
                Logger.warn("ASMS_AudioRecorderManager", "sdcard space not enough when record.");
                AudioUtility.notifyCaller(listener, 6, 1, null);
                return;
            default:
                break;
        }

        try {
            CallInfo callinfo = SipServiceForPhone.getInstance().getCurrentCallInfo();
            if (callinfo != null) {
                VellaLixCallState callstate = callinfo.getCallState();
                // Recording is refused during an active, incoming or outgoing call, reported with
                // code 200.
                if (callstate != null
                        && (callstate == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION
                        || callstate == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL || callstate == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT)) {
                    Logger.info("ASMS_AudioRecorderManager", "DO NOT RECORD because of callstate:" + callstate);
                    AudioUtility.notifyCaller(listener, 200, 1, null);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.info("ASMS_AudioRecorderManager", "exception", e);
            return;
        }

        recorderThread = new AudioRecorderThread(fromEnpoint, toEndpoint, context);
        recorderThread.setListener(listener);
        recorderThread.start();
        Logger.debug("ASMS_AudioRecorderManager", "exit startRecord");
    }

    public synchronized void cancelRecord() {
        Logger.debug("ASMS_AudioRecorderManager", "enter cancelRecord");
        if (recorderThread != null) {
            recorderThread.cancel();
        } else {
            Logger.debug("ASMS_AudioRecorderManager", "cannot cancelRecord: thread object is null");
        }
        Logger.debug("ASMS_AudioRecorderManager", "exit cancelRecord");
    }

    /**
     * Also detaches the running thread's listener so no further callbacks reach it.
     */
    public void clearListener() {
        listener = null;
        if (recorderThread != null) {
            recorderThread.removeListener();
        }
    }
}
