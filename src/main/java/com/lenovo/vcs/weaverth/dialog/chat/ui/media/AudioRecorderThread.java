/*
 * Records microphone audio on its own thread as 16-bit mono PCM at 16000 Hz and pushes each full
 * buffer to a NativeAveRecord with a timestamp. m_state starts at 5, run sets it to 6 while
 * looping, and stopRecord or cancelRecord set it to 7, which ends the loop; both calls behave
 * identically. The recorder is released on normal exit and on exceptions. Start and stop times are
 * static, so they are shared by every instance and reflect the latest recording.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.zl.nuitest.demo.NativeAveRecord;

public class AudioRecorderThread extends Thread {

    private static final String TAG = "AudioRecorderThread";
    private AudioRecord mRecorder;
    private int m_state = 5;
    private final int AUDIO_CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Despite its name, this value is used as the sample rate in hertz.
     */
    private final int AUDIO_BIT_RATE = 16000;
    private Context mContext = null;
    /**
     * Public so callers can check whether recording is active. run also uses it to refuse a second
     * start.
     */
    public boolean isRecording = false;
    private NativeAveRecord mAveRecord = null;
    private static long recordStartTime = 0;
    private static long recordStopTime = 0;

    // Configures the native recorder for mono 16-bit audio at 16 kHz.
    AudioRecorderThread(Context con, NativeAveRecord mAveRecord) {

        this.mAveRecord = mAveRecord;
        if (this.mAveRecord != null) {
            this.mAveRecord.SetAudioChannel(1);
            this.mAveRecord.SetAudioFormat(2);
            this.mAveRecord.SetAudioSampleRate(AUDIO_BIT_RATE);
        }
        mContext = con;
    }

    public void stopRecord() {
        Log.i(TAG, "Stop record thread.");
        m_state = 7;
    }

    public void cancelRecord() {
        Log.i(TAG, "cancel record thread.");
        m_state = 7;
    }

    @Override
    public void run() {
        Log.i(TAG, "enter record thread run");
        if (isRecording) {
            Log.i(TAG, "AudioRecord already start");
            return;
        }
        try {
            // getMinBufferSize returns a byte count, or a negative error code; a non-positive size
            // makes the AudioRecord constructor throw, which the catch below handles.
            int fSendDataBufferSize = AudioRecord.getMinBufferSize(AUDIO_BIT_RATE,
                    AUDIO_CHANNEL, AUDIO_FORMAT);
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_BIT_RATE, AUDIO_CHANNEL,
                    AUDIO_FORMAT, fSendDataBufferSize);

            // Set before startRecording, so only a stop request made after this line ends the
            // loop.
            m_state = 6;

            mRecorder.startRecording();
            isRecording = true;
            int nReadLen = 0;
            // Holds as many shorts as the byte count, so each frame is twice the minimum size; for
            // example, 1280 gives 1280 shorts, or 2560 bytes.
            short[] buff = new short[fSendDataBufferSize];
            Log.d(TAG, "enter while, thread : " + Thread.currentThread().getId());

            // record start time
            recordStartTime = System.currentTimeMillis();

            while (m_state == 6 && !isInterrupted()) {
                // Reads into the unfilled tail of the buffer, so partial reads accumulate until
                // the buffer is full.
                int nReadSize = mRecorder.read(buff, nReadLen, fSendDataBufferSize - nReadLen);
                Log.i(TAG, "=======1111======fSendDataBufferSize====readSize=="
                        + nReadSize + "===minBufferSize==" + fSendDataBufferSize);

                // Zero or negative results, which include AudioRecord error codes, are ignored and
                // the loop reads again.
                if (nReadSize > 0) {
                    nReadLen += nReadSize;
                    long time = 0;
                    // Push a frame to the native recorder once the buffer is full
                    if (nReadLen == fSendDataBufferSize) {
                        time = System.currentTimeMillis();
                        // The length passed is in bytes, twice the number of shorts.
                        mAveRecord.PushAudioFrame(buff, 2 * fSendDataBufferSize, time);
                        // A fresh array is used for each frame, so later reads never write into
                        // the array just handed to PushAudioFrame.
                        buff = new short[fSendDataBufferSize];
                        nReadLen = 0;
                        Log.i(TAG, "=======2222======fSendDataBufferSize=====");
                    }
                }
            }
            Log.d(TAG, "exit while, thread : " + Thread.currentThread().getId());
        } catch (Exception e) {
            Log.d(TAG, "Exception", e);
            // On this path recordStopTime is not updated.
            releaseRecorderRes();
            isRecording = false;
            return;
        }
        try {
            releaseRecorderRes();

        } catch (Exception e) {
            Log.e(TAG, "exception", e);
        } finally {
            // In finally, so the flag is cleared and the stop time recorded even if releasing
            // throws.
            isRecording = false;
            recordStopTime = System.currentTimeMillis();
        }
        Log.i(TAG, "exit record thread run");
    }

    private void releaseRecorderRes() {
        if (mRecorder != null) {
            try {
                // stop throws IllegalStateException if recording never started; it is caught so
                // release still runs. Nulling the field makes a repeated call do nothing.
                mRecorder.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "exception", e);
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Static, so it is overwritten by whichever instance started recording last.
     */
    public static long getRecordStartTime() {
        return recordStartTime;
    }

    public static long getRecordStopTime() {
        return recordStopTime;
    }
}
