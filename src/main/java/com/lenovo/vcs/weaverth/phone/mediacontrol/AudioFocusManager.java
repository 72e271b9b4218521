/*
 * Holds one process-wide AudioManager reference behind a lazily created singleton, plus a
 * focus-change listener that only logs the change code it receives.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.media.AudioManager;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class AudioFocusManager {
    private static AudioFocusManager instance;
    private AudioManager audioManager;
    String TAG = "AudioFocus";
    private boolean focusHeld = false;
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.debug(TAG, "Audio focus changed, focusChange:" + focusChange);
        }
    };

    private AudioFocusManager(AudioManager audioManager2) {
        setAudioManager(audioManager2);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Later calls ignore
     * their argument, so a caller that needs a particular AudioManager must call setAudioManager
     * afterwards.
     */
    public static synchronized AudioFocusManager getInstance(AudioManager audioManager2) {
        if (instance == null) {
            instance = new AudioFocusManager(audioManager2);
        }
        return instance;
    }

    public void setAudioManager(AudioManager audioManager2) {
        this.audioManager = audioManager2;
    }
}
