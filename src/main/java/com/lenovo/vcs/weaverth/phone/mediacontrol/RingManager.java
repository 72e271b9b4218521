/*
 * Drives incoming-call alerts. ring loads a ringtone from a URI and starts a RingerThread that
 * loops it, and startVibrator starts a VibratorThread that pulses the vibrator. Both threads read
 * this manager's package-private fields (ringtone, vibrator, vibrateDuration, vibratePause)
 * directly. Before ringing, setAudioMode saves the current audio mode into MediaController's call
 * state and switches to mode 1. A later call with set true puts that saved mode back. A null
 * ringer or vibratorThread field means that alert is not running.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class RingManager {
    /**
     * Pulse length in milliseconds passed to Vibrator.vibrate. The call returns at once, so with
     * vibratePause 700 a new 200 ms pulse starts about every 700 ms.
     */
    int vibrateDuration = 200;
    int vibratePause = 700;
    private AudioManager audioManager;
    Context context;
    RingerThread ringer;
    Ringtone ringtone = null;
    Vibrator vibrator;
    VibratorThread vibratorThread;

    public RingManager(Context context2, AudioManager aManager) {
        this.context = context2;
        // "vibrator" is the Context.VIBRATOR_SERVICE name, so the cast matches the service
        // returned.
        this.vibrator = (Vibrator) this.context.getSystemService("vibrator");
        this.audioManager = aManager;
    }

    private Ringtone loadRingtone(String ringtoneUri) {
        return RingtoneManager.getRingtone(this.context, Uri.parse(ringtoneUri));
    }

    public void startVibrator() {
        Logger.info("RingManager", "RingManager.startVibrator() called");
        // Guards against a second, parallel vibration loop. The field is cleared only by
        // stopVibrator, so repeated calls are no-ops until then.
        if (this.vibratorThread == null) {
            this.vibratorThread = new VibratorThread(this);
            Logger.debug("RingManager", "Starting vibrator...");
            this.vibratorThread.start();
            return;
        }
        Logger.debug("RingManager", "Vibrator thread already started.");
    }

    // When set is true the previously saved audio mode is restored; otherwise the current mode is saved and mode is applied.
    public void setAudioMode(int mode, boolean set, String function) {
        // The manager passed to the constructor may be null, so it is fetched here from the
        // "audio" system service on first use.
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.context.getSystemService("audio");
        }
        if (set) {
            Logger.debug("RingManager", "restore audio mode to : " + MediaController.getCallState() + " in " + function);
            this.audioManager.setMode(MediaController.getCallState());
            Logger.debug("RingManager", "finish restoring audio mode to : " + this.audioManager.getMode() + " in " + function);
            return;
        }
        // The saved mode lives in MediaController's static call state. A second save without a
        // restore in between overwrites the first, so the later restore returns to the in-between
        // mode instead.
        MediaController.setCallState(this.audioManager.getMode());
        Logger.debug("RingManager", "save audio mode : " + MediaController.getCallState() + " in " + function);
        Logger.debug("RingManager", "set audio mode to : " + mode + " in " + function);
        this.audioManager.setMode(mode);
        Logger.debug("RingManager", "get audio mode after set :" + this.audioManager.getMode());
    }

    public void ring(String ringtoneUri) {
        Logger.info("RingManager", "RingManager.ring() called");
        // Shares the monitor with isRinging, so the null check on ringer and its creation happen
        // as one step against concurrent callers.
        synchronized (this) {
            // The ringtone is reloaded on every call, even when a ringer thread already runs. That
            // thread reads this field on each pass, so it then plays the new tone.
            this.ringtone = loadRingtone(ringtoneUri);
            if (this.ringtone == null) {
                Logger.debug("RingManager", "No ringtone available - do not ring");
            } else if (this.ringer == null) {
                this.ringer = new RingerThread(this);
                // Mode 1 is AudioManager.MODE_RINGTONE. The previous mode is saved first so
                // setAudioMode(..., true, ...) can restore it.
                setAudioMode(1, false, "ring()");
                MediaController.getInstance(this.context).saveRingtoneModeRestored(false);
                Logger.debug("RingManager", "Starting ringer...");
                this.ringer.start();
            } else {
                Logger.debug("RingManager", "Ringer thread aleady started.");
            }
        }
    }

    public void stopVibrator() {
        Logger.info("RingManager", "RingManager.stopVibrator() called");
        if (this.vibratorThread != null) {
            // The interrupt wakes the thread from its sleep, and its finally block cancels the
            // vibrator. join waits at most 250 ms, so the field is cleared even if the thread has
            // not yet exited.
            this.vibratorThread.interrupt();
            try {
                this.vibratorThread.join(250);
            } catch (InterruptedException e) {
                Logger.debug("RingManager", "Interrupt exception when stopping vibrator");
            }
            this.vibratorThread = null;
        }
    }

    public boolean isVibrating() {
        return this.vibratorThread != null;
    }

    public synchronized boolean isRinging() {
        return this.ringer != null;
    }
}
