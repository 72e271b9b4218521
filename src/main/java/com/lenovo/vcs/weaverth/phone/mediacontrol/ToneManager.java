/*
 * Repeats a ring-stream tone on a background thread until it is stopped. startTone builds a
 * ToneGenerator and starts a ToneThread if none is running. The thread beeps and sleeps in a loop.
 * stopTone interrupts the thread, waits briefly and drops the reference, while the thread itself
 * stops and releases the generator on exit.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.lenovo.vctl.weaverth.base.util.Log;

public class ToneManager {
    ToneGenerator toneGenerator;
    private static String logTag = "ToneManager";
    private static int TONE_TYPE = 16;
    private static int TONE_DURATION = 1000;
    private static int TONE_INTERVAL = 4000;

    private ToneThread mToneThread;

    public ToneManager(Context context) {

    }

    public boolean initTone() {
        boolean init = true;
        try {
            // Volume 80 is on the generator's 0 to 100 scale. Construction throws a
            // RuntimeException when the generator cannot be created, and that case is reported as
            // false.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_RING, 80);
        } catch (RuntimeException e) {
            init = false;
            Log.w(logTag, "Tone generator init fail.", e);
        }
        return init;
    }

    public void startTone() {
        Log.i(logTag, "start tone.");

        if (initTone()) {
            if (mToneThread == null) {
                mToneThread = new ToneThread();
                Log.d(logTag, "Starting tone generator thread...");
                mToneThread.start();
            } else {
                Log.d(logTag, "tone thread is not null in startTone.");
            }
        }
    }

    public void stopTone() {
        Log.i(logTag, "stop tone.");

        if (mToneThread != null) {
            mToneThread.interrupt();
            try {
                // This waits at most 250 ms for the thread's finally block to release the
                // generator; the reference is cleared even if the thread has not ended yet.
                mToneThread.join(250);
            } catch (InterruptedException e) {
                Log.d(logTag, "mToneThread.join interrupt exception.");
            }
            mToneThread = null;
        } else {
            Log.d(logTag, "tone thread is null in stopTone.");
        }
    }

    public boolean isToneRinging() {
        return (mToneThread != null);
    }

    private class ToneThread extends Thread {
        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    if (toneGenerator != null) {
                        // startTone returns at once, so each cycle is a 1000 ms tone followed by a
                        // 4000 ms sleep, giving one beep every four seconds.
                        toneGenerator.startTone(TONE_TYPE, TONE_DURATION);
                        Thread.sleep(TONE_INTERVAL);
                    } else {
                        Log.w(logTag, "tone generator is null, cannot start tone");
                    }
                }
            } catch (InterruptedException e) {
                Log.d(logTag, "interrupt tone thread.");
            } finally {
                if (toneGenerator != null) {
                    toneGenerator.stopTone();
                    toneGenerator.release();
                }
            }
            Log.d(logTag, "exit tone thread.");
        }
    }
}
