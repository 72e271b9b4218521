/*
 * Reads raw 16-bit mono PCM from the microphone at 8000 Hz as an InputStream, and measures
 * loudness as a side effect of each read. Bytes are copied into fixed 2880-byte batches, and each
 * full batch is turned into a volume and then a level from 1 to 5. That level is reported to the
 * listener at most once per 50 ms. startRecording must be called before reading, and stop releases
 * the recorder for good.
 */
package com.lenovo.vcs.weaverth.dialog.chat.audio.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lenovo.vcs.weaverth.dialog.chat.audio.OnAudioChangeListener;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AudioRecordInputStream extends InputStream {

    private static final String TAG = "ASMS_AudioRecordInputStream";
    public AudioRecord mRecorder;

    /**
     * 2880 bytes is 1440 samples, or 180 ms of audio at 8000 Hz. It must stay even because
     * getVolume reads the batch in byte pairs.
     */
    private int sampleLenth = 2880;
    private byte[] tempBuf = new byte[sampleLenth];
    private int offset = 0;

    private long lastNotify = 0;
    private long notifyMinDelta = 50;

    private int retryCount = 0;

    private OnAudioChangeListener m_onAudioChangeListener;

    public AudioRecordInputStream(OnAudioChangeListener onAudioChangeListener) {
        super();

        // Record from the mic at 8000 Hz, mono, 16-bit PCM.
        final int bufferSize = AudioRecord.getMinBufferSize(
                8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        // The recorder's internal buffer is twice the platform minimum.
        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize * 2);
        m_onAudioChangeListener = onAudioChangeListener;
    }

    @Override
    public int read() throws IOException {
        // Single-byte reads are not supported; the -1 returned reads to InputStream callers as end
        // of stream.
        assert false : "read() not designed, call read(byte[], int, int) instead!";
        return -1;
    }

    @Override
    public int read(byte[] audioData, int offsetInBytes, int sizeInBytes)
            throws IOException {

        final int size = mRecorder.read(audioData, offsetInBytes, sizeInBytes);

        // Eight empty reads in a row end the stream with an IOException, and any positive read
        // resets the count. A negative error code neither counts nor resets, and is returned as
        // is.
        if (0 == size) {
            retryCount++;
            if (retryCount >= 8) {
                throw new IOException();
            }
        } else if (size > 0) {
            retryCount = 0;
        }

        // Only the bytes just read are copied, from the caller's offset, filling batches in turn.
        int copied = 0;
        // Example: with offset 2500 and size 1000, the first pass copies 380 bytes to fill the
        // batch and reports its level. The remaining 620 bytes then start a new batch, leaving
        // offset at 620.
        while (size > 0 && copied < size) {
            final int count = Math.min(size - copied, sampleLenth - offset);
            System.arraycopy(audioData, offsetInBytes + copied, tempBuf, offset, count);
            copied += count;
            offset += count;
            if (offset == sampleLenth) {

                final int level = calcuSoundLevel(getVolume(tempBuf));

                // clearBuffer() will delete the reference to tempBuf, caculating
                // sound level may be much slower than deleting the reference and
                // creat a new tempBuf
                clearBuffer();
                tempBuf = new byte[sampleLenth];
                notifyCaller(level);
            }
        }

        return size;
    }

    private void notifyCaller(int level) {
        final long currentTime = System.currentTimeMillis();

        if (m_onAudioChangeListener != null) {
            // lastNotify starts at 0, so the first level is always sent. Later levels arriving
            // within 50 ms are dropped, not queued.
            if (currentTime - lastNotify > notifyMinDelta) {
                lastNotify = currentTime;

                m_onAudioChangeListener.micSoundLevelChange(level);
            }
        } else {
            Log.w(TAG, "listenr null when notify sound level.");
        }
    }

    private double getVolume(byte[] buffer) {
        // voice data size
        double sumVolume = 0.0;
        // average energy of each voice bit
        double avgVolume = 0.0;
        // single voice data amplitude
        double firstVolume = 0.0;
        // binary calculation
        int secVolume = 0;
        // calculate the voice data size
        for (int i = 0; i < buffer.length; i += 2) {

            firstVolume = buffer[i] & 0xFF;

            secVolume = buffer[i + 1] & 0xFF;
            secVolume <<= 8;

            secVolume = (0xFFFF & (secVolume + (int) (firstVolume)));
            // Each pair is a little-endian sample, and negative samples are folded to a magnitude,
            // so 0xFFFF (-1) becomes 0.
            if (secVolume >= 32768) {
                secVolume = 65535 - secVolume;
            }

            sumVolume += Math.abs(secVolume);
        }

        // Example: 1440 samples of amplitude 1600 sum to 2304000, which divided by 2880 and then
        // by 2 gives 400. 10*log10(401) is about 26.0, which calcuSoundLevel maps to level 3.
        avgVolume = sumVolume / buffer.length / 2.0;

        final double volume = 10.0 * Math.log10(1.0 + avgVolume);

        return volume;
    }

    /**
     * The volume thresholds 16, 24, 27 and 30 start levels 2 to 5, and anything below 16 is level
     * 1.
     */
    private int calcuSoundLevel(double volume) {
        int level = 1;

        if (volume < 16) {
            level = 1;
        } else if (volume >= 16 && volume < 24) {
            level = 2;
        } else if (volume >= 24 && volume < 27) {
            level = 3;
        } else if (volume >= 27 && volume < 30) {
            level = 4;
        } else if (volume >= 30) {
            level = 5;
        }
        return level;
    }

    public void startRecording() {

        Log.i(TAG, "call audio record start.");
        // A start failure is only logged, so it shows up later as empty or failed reads.
        try {
            mRecorder.startRecording();
        } catch (final IllegalStateException e) {
            Log.e(TAG, "audio record start Err.", e);
        }
    }

    private void clearBuffer() {
        tempBuf = null;
        offset = 0;
    }

    public void stop() {
        // stop is issued only while recording, but release always runs and mRecorder is then
        // nulled. If stop throws, the buffer and listener are left in place.
        if (mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {

            try {
                Log.d(TAG, "call audioRecord stop");
                mRecorder.stop();
                Log.d(TAG, "exit audioRecord stop");
                clearBuffer();
                m_onAudioChangeListener = null;
            } catch (final IllegalStateException e) {
                Log.e(TAG, "audioRecord stop exception", e);
            }
        }
        Log.d(TAG, "call audioRecord release");
        mRecorder.release();
        Log.d(TAG, "exit audioRecord release");
        mRecorder = null;
    }

}
