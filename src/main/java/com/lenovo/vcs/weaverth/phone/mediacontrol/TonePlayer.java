package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.content.Context;
import android.media.AudioManager;

/**
 * The tone played while a call rings on the ring stream; a ringer switched to silent or vibrate
 * mutes it without stopping it, so switching back to normal brings it back.
 */
public class TonePlayer {
    private final ToneManager toneManager;
    private final AudioManager audioManager;
    /**
     * Tracks only this object's own mute, so repeated mute or unmute calls change the ring stream
     * once.
     */
    private boolean muted = false;

    public TonePlayer(Context context) {
        toneManager = new ToneManager(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startTone() {
        toneManager.startTone();
    }

    public boolean isPlaying() {
        return toneManager.isToneRinging();
    }

    public void mute() {
        if (!muted) {
            muted = true;
            // Flags 0: the change shows no volume UI.
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_MUTE, 0);
        }
    }

    public void unmute() {
        if (muted) {
            muted = false;
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0);
        }
    }
}
