/*
 * Captures 16-bit PCM from the microphone at 16000 Hz on its own thread and hands each full
 * buffer, with a wall-clock timestamp, to a NativeAveRecord. run opens an AudioRecord and loops
 * while state stays 6 and the thread is not interrupted. stopRecording, called from another
 * thread, ends the loop by setting state to 7. The recording flag is true from the start of
 * capture until run exits, and the static start and stop times are shared by all instances.
 */
package com.lenovo.vcs.weaverth.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.zl.nuitest.demo.NativeAveRecord;

public class AudioRecordThread extends Thread {

    private NativeAveRecord nativeRecorder = null;

    private AudioRecord audioRecord;

    /**
     * Passed unchanged as the channel mask to both getMinBufferSize and the AudioRecord
     * constructor, so the two always agree.
     */
    private final int channelConfig = 2;

    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private final int sampleRate = 16000; 

    private static long startTimeMillis = 0;

    private static long stopTimeMillis = 0;

    private int state = 5;

    private Context context = null;

    public boolean recording = false;

    AudioRecordThread(Context context, NativeAveRecord render) {
        this.nativeRecorder = render;

        if (nativeRecorder != null) {
            nativeRecorder.setAudioChannels(1);
            nativeRecorder.setAudioVolume(2);
            nativeRecorder.setSampleRate(sampleRate);
        }

        this.context = context;
    }

    /**
     * stop is called only on an initialized recorder; nulling the field makes a second call a
     * no-op.
     */
    private void releaseAudioRecord() {
        if (audioRecord != null) {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
    }
    
    /**
     * Takes effect only after the current blocking read returns and the loop condition is checked
     * again; the release then happens on the recording thread.
     */
    public void stopRecording(){
        Logger.info("AudioRecorderThread", "Stop record thread.");
        state = 7;
    }

    @Override
    public void run() {
        Logger.info("AudioRecorderThread", "enter record thread run");
        // Returns at once if capture is already running, so a second direct call to run cannot
        // open another AudioRecord.
        if (recording == true) {
            Logger.info("AudioRecorderThread", "AudioRecord already start");
            return;
        }

        try {
            // The minimum size is in bytes, yet below it is used as a count of shorts, so each
            // buffer holds twice that many bytes.
            int fSendDataBufferSize = AudioRecord.getMinBufferSize(
                    sampleRate, channelConfig, audioFormat);

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate, channelConfig, audioFormat,
                    fSendDataBufferSize);
            state = 6;

            audioRecord.startRecording();
            recording = true;

            short[] fSendDataBuffer = new short[fSendDataBufferSize];
            int readSize = 0;
            long timeStamp = 0;
            int dataOffset = 0;

            Logger.debug("AudioRecorderThread",
                    "enter while, thread : " + Thread.currentThread().getId());
            startTimeMillis = System.currentTimeMillis();

            while (state == 6 && !this.isInterrupted()) {
                // read may return fewer samples than asked, so dataOffset accumulates partial
                // reads until the buffer is full; zero or a negative error code leaves the offset
                // unchanged and the loop retries.
                readSize = audioRecord.read(fSendDataBuffer, dataOffset,
                        (fSendDataBufferSize - dataOffset));
                Logger.info("AudioRecorderThread",
                        "=======1111======fSendDataBufferSize===="
                                + "readSize==" + readSize
                                + "===minBufferSize=="
                                + fSendDataBufferSize);
                if (readSize > 0) {
                    dataOffset += readSize;

                    // hand the buffer over once it is full and start a new one
                    if (dataOffset == fSendDataBufferSize) {
                        timeStamp = System.currentTimeMillis();
                        // Length is in bytes, two per 16-bit sample: a minimum size of 1280 gives
                        // 1280 shorts pushed as 2560 bytes.
                        nativeRecorder.pushAudioFrame(
                                fSendDataBuffer, (fSendDataBufferSize * 2),
                                timeStamp);

                        dataOffset = 0;
                        // A new array is allocated so the one just handed over is never
                        // overwritten by the next read.
                        fSendDataBuffer = new short[fSendDataBufferSize];
                        Logger.info("AudioRecorderThread",
                                        "=======2222======fSendDataBufferSize====="
                                        );
                    }
                }
            }
            Logger.debug("AudioRecorderThread",
                    "exit while, thread : " + Thread.currentThread().getId());
        } catch (Exception e) {
            // A failure during setup or capture releases the recorder and clears recording, but
            // leaves stopTimeMillis unchanged.
            Logger.error("AudioRecorderThread", "Exception", e);
            releaseAudioRecord();
            recording = false;
            return;
        }

        // Samples in a partly filled buffer at stop are dropped; only full buffers reach the
        // native recorder.
        try {
            releaseAudioRecord();
        } catch (Exception exception) {
            Logger.info("AudioRecorderThread", "exception", exception);
        } finally {
            recording = false;
            stopTimeMillis = System.currentTimeMillis();
        }

        Logger.info("AudioRecorderThread", "exit record thread run");
    }
}
