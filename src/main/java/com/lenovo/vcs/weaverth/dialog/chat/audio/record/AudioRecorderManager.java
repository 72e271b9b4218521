/*
 * A process-wide singleton starts, stops and cancels voice-message recording, running each
 * recording on its own AudioRecorderThread. startRecord checks the SD card and the current SIP
 * call state before creating a thread, and reports each refusal to the listener as a numeric code.
 * The listener is kept here and handed to every new thread. The static timing getters read values
 * held by the thread class.
 */
package com.lenovo.vcs.weaverth.dialog.chat.audio.record;

import android.content.Context;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaverth.dialog.chat.audio.OnAudioChangeListener;
import com.lenovo.vcs.weaverth.dialog.chat.audio.Utility;
import com.lenovo.vctl.weaverth.base.util.Log;

public class AudioRecorderManager {

    private static final String TAG = "ASMS_AudioRecorderManager";

    private static AudioRecorderManager instance = null;
    private OnAudioChangeListener mListenerToBeSet = null;
    private AudioRecorderThread mAudioRecorderThread = null;
    private Context mContext = null;

    private AudioRecorderManager(Context ctx) {
        mContext = ctx;
    }

    /**
     * Only the first Context passed is kept; later calls ignore their argument.
     */
    public synchronized static AudioRecorderManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new AudioRecorderManager(ctx);
        }
        return instance;
    }

    /**
     * Create a recording thread with specified 'from' user and 'to' user.
     */
    public synchronized void startRecord(String from, String to) {

        Log.d(TAG, "enter startRecord from:" + from + " to:" + to);

        // A start request made while a thread is still recording is ignored, with no listener
        // notification.
        if (mAudioRecorderThread != null && mAudioRecorderThread.isRecording) {
            Log.e(TAG, "It is recording!!!, return");
        } else {

            // The previous thread reference is dropped even if the checks below refuse to start,
            // and after that stopRecord and cancelRecord find no thread.
            mAudioRecorderThread = null;

            byte sdStutas = Utility.getSDCardStatus();

            // SD status 0 is reported with code 7 and status 2 with code 6. Any other status goes
            // on to the call check.
            switch (sdStutas) {
            case 0:
                Log.e(TAG, "sdcard not available when record.");
                Utility.notifyCaller(mListenerToBeSet, 7, 1, null);
                break;

            case 2:
                Log.e(TAG, "sdcard space not enough when record.");
                Utility.notifyCaller(mListenerToBeSet, 6, 1, null);
                break;

            default:
                try {
                    if (SipServiceForPhone.getInstance() != null) {
                        final CallInfo callInfo = SipServiceForPhone
                                .getInstance().getCurrentCallInfo();
                        if (callInfo != null) {
                            final VellaLixCallState callState = callInfo
                                    .getCallState();

                            // Recording is refused with code 200 during an active, incoming or
                            // outgoing call. A call-state lookup that throws also ends the start,
                            // but with no notification.
                            if ((callState != null)
                                    && ((callState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION)
                                            || (callState == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) || (callState == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT))) {
                                Log.i(TAG,
                                        "DO NOT RECORD because of callstate:"
                                                + callState);
                                Utility.notifyCaller(mListenerToBeSet, 200, 1,
                                        null);
                                return;
                            }
                        }
                    }

                } catch (final Exception e) {
                    Log.e(TAG, "exception", e);
                    return;
                }

                // The thread gets the listener held at this moment, and it is stored before it
                // starts so stopRecord and cancelRecord can reach it at once.
                final AudioRecorderThread thread = new AudioRecorderThread(
                        from, to, mContext);
                mAudioRecorderThread = thread;
                mAudioRecorderThread.setOnAudioChangeListener(mListenerToBeSet);
                thread.start();

                Log.d(TAG, "exit startRecord");
            }// end switch
        }
    }

    /**
     * Stop current ongoing recording.
     */
    public synchronized void stopRecord() {
        Log.d(TAG, "enter stopRecord");

        // The thread reference is kept after stopping, so a later startRecord replaces it once the
        // thread no longer reports isRecording.
        if (mAudioRecorderThread != null) {
            mAudioRecorderThread.stopRecord();
        } else {
            Log.d(TAG, "cannot stopRecord: thread object is null");
        }
        Log.d(TAG, "exit stopRecord");
    }

    public synchronized void cancelRecord() {
        Log.d(TAG, "enter cancelRecord");

        if (mAudioRecorderThread != null) {
            mAudioRecorderThread.cancelRecord();
        } else {
            Log.d(TAG, "cannot cancelRecord: thread object is null");
        }
        Log.d(TAG, "exit cancelRecord");
    }

    /**
     * A null listener is ignored, and a new listener reaches only threads started afterwards, not
     * one already running.
     */
    public void setOnAudioManagerChangeListener(
            OnAudioChangeListener listener) {
        if (listener != null) {
            mListenerToBeSet = listener;
        }
    }

    /**
     * Unlike setting, removal also detaches the listener from the current thread.
     */
    public void removedOnAudioManagerChangeListener() {
        mListenerToBeSet = null;

        if (mAudioRecorderThread != null) {
            mAudioRecorderThread.removeOnAudioChangeListener();
        }
    }

    public static long getRecordStartTime() {
        return AudioRecorderThread.getRecordStartTime();
    }

    public static long getRecordStopTime() {
        return AudioRecorderThread.getRecordStopTime();
    }
}
