package com.lenovo.vcs.weaverth.audio.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.InputStream;

import com.lenovo.vcs.weaverth.audio.AudioChangeListener;
import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * PCM source that also measures loudness: every 2880 bytes copied through read produce one level
 * from 1 to 5 for the listener.
 */
public class AudioRecordInputStream extends InputStream {
    private AudioChangeListener listener;
    /**
     * Level is reported once this many bytes have been collected; read only checks for exact
     * equality with it.
     */
    private int bufferSize = 2880;
    private byte[] buffer = new byte[bufferSize];
    private int bufferPosition = 0;

    private long lastNotifyTime = 0;
    private long notifyIntervalMs = 50;

    private int zeroReadCount = 0;

    public AudioRecord audioRecord;

    public AudioRecordInputStream(AudioChangeListener onAudioChangeListener) {
        // 8000 Hz mono 16-bit PCM; the record buffer is twice the platform minimum.
        int amr_buffersize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                amr_buffersize * 2);
        listener = onAudioChangeListener;
    }

    /**
     * Treats the data as little-endian 16-bit samples and returns 10*log10(1 + mean magnitude); an
     * odd length would read past the end.
     */
    private double measureDecibels(byte[] recordData) {
        int i = 0;
        int recordDatatoInt = 0;
        double doubVolume = 0.0D;
        for (i = 0; i < recordData.length; i = i + 2) {
            recordDatatoInt = recordData[i] & 0x00FF;
            recordDatatoInt = recordDatatoInt + ((recordData[i + 1] & 0x000000FF) << 8);
            // Negative samples are folded to a magnitude as 0xFFFF minus the unsigned value, so -1
            // (0xFFFF) gives 0.
            if (recordDatatoInt >= 32768) {
                recordDatatoInt = 0xFFFF - recordDatatoInt;
            }
            doubVolume += Math.abs(recordDatatoInt);
        }
        // Dividing by the byte length and again by 2 gives a quarter of the mean per sample, e.g.
        // 1440 samples of magnitude 1000 give 250 and about 24 dB.
        double SUM = doubVolume / recordData.length / 2.0D;
        return 10.0D * Math.log10(1.0D + SUM);
    }

    /**
     * Bands: below 16 is 1, 16 to 20 is 2, 20 to 28 is 3, 28 to 30 is 4, 30 and up is 5; NaN falls
     * through to 1.
     */
    private int toLevel(double decibels) {
        if (decibels < 16) {
            return 1;
        } else if (decibels >= 16 && decibels < 20) {
            return 2;
        } else if ((decibels >= 20 && decibels < 23) || (decibels >= 23 && decibels < 25)
                || (decibels >= 25 && decibels < 28)) {
            return 3;
        } else if (decibels >= 28 && decibels < 30) {
            return 4;
        } else if (decibels >= 30) {
            return 5;
        }
        return 1;
    }

    private void notifyLevel(int level) {
        long now = System.currentTimeMillis();
        if (listener != null) {
            // Throttles callbacks to at most one per 50 ms; levels in between are dropped.
            if ((now - lastNotifyTime) > notifyIntervalMs) {
                lastNotifyTime = now;
                listener.onAudioStateChanged(level);
            }
        } else {
            Logger.verbose("ASMS_AudioRecordInputStream", "listenr null when notify sound level.");
        }
    }

    private void resetBuffer() {
        buffer = null;
        bufferPosition = 0;
    }

    public void start() {
        Logger.info("ASMS_AudioRecordInputStream", "call audio record start.");
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e1) {
            Logger.info("ASMS_AudioRecordInputStream", "audio record start Err.", e1);
        }
    }

    /**
     * Stops only while recording, then always releases; the instance cannot be used after this
     * since audioRecord becomes null.
     */
    public void release() {
        int state = audioRecord.getRecordingState();
        if (state == AudioRecord.RECORDSTATE_RECORDING) {
            try {
                Logger.debug("ASMS_AudioRecordInputStream", "call audioRecord stop");
                audioRecord.stop();
                Logger.debug("ASMS_AudioRecordInputStream", "exit audioRecord stop");
                resetBuffer();
                listener = null;
            } catch (IllegalStateException e1) {
                Logger.info("ASMS_AudioRecordInputStream", "audioRecord stop exception", e1);
            }
        }
        Logger.debug("ASMS_AudioRecordInputStream", "call audioRecord release");
        audioRecord.release();
        Logger.debug("ASMS_AudioRecordInputStream", "exit audioRecord release");
        audioRecord = null;
    }

    @Override
    public int read() {
        assert false : "read() not designed, call read(byte[], int, int) instead!";
        return -1;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int readCooked = audioRecord.read(buffer, byteOffset, byteCount);

        // Eight zero-length reads in a row end the stream with IOException; any positive read
        // resets the count.
        if (readCooked == 0) {
            zeroReadCount++;
            if (zeroReadCount >= 8) {
                throw new IOException();
            }
        } else if (readCooked > 0) {
            zeroReadCount = 0;
        }

        // Copies only the bytes just read, starting at the caller's offset, filling batches of
        // 2880 bytes in turn.
        int copied = 0;
        while (readCooked > 0 && copied < readCooked) {
            int count = Math.min(readCooked - copied, bufferSize - bufferPosition);
            System.arraycopy(buffer, byteOffset + copied, this.buffer, this.bufferPosition, count);
            copied = copied + count;
            bufferPosition = bufferPosition + count;
            // A batch is complete only on exact equality, after which a fresh buffer is started.
            if (bufferPosition == bufferSize) {
                double curRecordVolumn = measureDecibels(this.buffer);
                int level = toLevel(curRecordVolumn);
                resetBuffer();
                this.buffer = new byte[bufferSize];
                notifyLevel(level);
            }
        }
        return readCooked;
    }
}
