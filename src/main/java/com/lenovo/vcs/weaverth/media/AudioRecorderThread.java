/*
 * Records 16-bit mono PCM at 16000 Hz from the microphone on its own thread and hands each full
 * buffer to a NativeAveRecord. run fills a short buffer by repeated reads and pushes it with a
 * timestamp whenever it is full. It loops while m_state is 6; stopRecord or cancelRecord sets it
 * to 7, which ends the loop, and an interrupt also ends it. The start and stop times are static,
 * so they are shared by every instance.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.zl.nuitest.demo.NativeAveRecord;

public class AudioRecorderThread extends Thread {
    private static final String TAG = "AudioRecorderThread";
   
    // 5: stopped, 6: started, 7: stopping
    private int m_state = 5; 

    private final int AUDIO_CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private final int AUDIO_FORMAT  = AudioFormat.ENCODING_PCM_16BIT;
    private final int AUDIO_BIT_RATE = 16 * 1000;     // sample rate in Hz

    private AudioRecord mRecorder;

    private Context mContext = null;

    private static long recordStartTime = 0;
    private static long recordStopTime = 0;

    public boolean isRecording = false;
    
    private NativeAveRecord mAveRecord = null;
    
    /**
     * Sets the native recorder to one channel, 16-bit PCM and 16000 Hz, matching the AudioRecord
     * settings used in run.
     */
    AudioRecorderThread(Context ctx, NativeAveRecord mRecord) {
        mAveRecord = mRecord;
        if (mAveRecord != null){
            // one channel
            mAveRecord.SetAudioChannel(1);
            mAveRecord.SetAudioFormat(AudioFormat.ENCODING_PCM_16BIT);
            mAveRecord.SetAudioSampleRate(AUDIO_BIT_RATE);
        }
        mContext = ctx;
    }

    /**
     * Only changes the state; the loop in run sees it on its next pass, and the recorder is
     * released there.
     */
    public void stopRecord() {
        Log.i(TAG, "Stop record thread.");
        m_state = 7;
    }
    
    public void cancelRecord() {
        Log.i(TAG, "cancel record thread.");
        m_state = 7;
    }

    public void run() {
        Log.i(TAG, "enter record thread run");

        // A second run while isRecording is true does nothing.
        if (isRecording) {
            Log.i(TAG, "AudioRecord already start");
        } else {
            try {
                int fSendDataBufferSize = AudioRecord.getMinBufferSize(AUDIO_BIT_RATE, AUDIO_CHANNEL, AUDIO_FORMAT);       
                mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_BIT_RATE, AUDIO_CHANNEL, AUDIO_FORMAT, fSendDataBufferSize);

                // The state is set to 6 before recording starts so that the loop below is entered.
                m_state = 6;
                mRecorder.startRecording();
                isRecording = true;

                int readSize = 0;

                //create buffer is as less as possible
                short[] buffer = new short[fSendDataBufferSize];
                int bufferReadResult = 0;
                Log.d(TAG, "enter while, thread : " + Thread.currentThread().getId());
                
                recordStartTime = System.currentTimeMillis(); 
                
                while (m_state == 6) {
                    if (isInterrupted()) {
                        break;
                    }
                    
                    // Reads into the space left in the buffer, starting at the offset already
                    // filled, so partial reads add up to one full buffer.
                    readSize = mRecorder.read(buffer, bufferReadResult, fSendDataBufferSize - bufferReadResult);               
                    Log.i(TAG, "=======1111======fSendDataBufferSize====readSize==" +readSize+"===minBufferSize==" +fSendDataBufferSize);   
                    // A result of zero or less is ignored and the loop reads again.
                    if(readSize > 0) {
                        bufferReadResult += readSize;
                        if(bufferReadResult == fSendDataBufferSize) {
                            long timestamp = System.currentTimeMillis(); 
                            mAveRecord.PushAudioFrame(buffer, fSendDataBufferSize * 2,timestamp); 
                            // A fresh array is used after each push, so later reads never write
                            // into the array just handed over; a partly filled buffer at stop is
                            // not pushed.
                            buffer = new short[fSendDataBufferSize];
                            bufferReadResult = 0;
                            Log.i(TAG, "=======2222======fSendDataBufferSize=====");
                        }
                    } 
                }

                Log.d(TAG, "exit while, thread : " + Thread.currentThread().getId());
                
            } catch (Exception e) {
                Log.d(TAG, "Exception", e);
                // On failure recordStopTime is left unchanged.
                releaseRecorderRes();
                isRecording = false;
                return;
            }
            // On a normal exit the recorder is released, and isRecording and the stop time are set
            // even if the release throws.
            try {
                releaseRecorderRes();
            } catch (Exception e) {
                Log.e(TAG, "exception", e);
            } finally {
                isRecording = false;
                recordStopTime = System.currentTimeMillis();
            }
            Log.i(TAG, "exit record thread run");
        }
    }
    
    /**
     * stop can throw IllegalStateException; it is caught so release still runs, and nulling
     * mRecorder makes a second call do nothing.
     */
    private void releaseRecorderRes() {
        if (mRecorder!= null) {
            try {
                mRecorder.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "exception", e);
            }
            mRecorder.release();
            mRecorder = null;
        }
    }
    
    /**
     * Both times stay 0 until a recording has started or ended.
     */
    public static long getRecordStartTime() {
        return recordStartTime;
    }

    public static long getRecordStopTime() {
        return recordStopTime;
    }


}
