/*
 * Keeps one process-wide holder of audio focus on the music stream, with a flag so that repeated
 * requests and releases reach the AudioManager only when the state changes. getInstance creates
 * the holder with an AudioManager on first use. focus asks for lasting focus and sets the flag
 * only when the request is granted; unFocus gives focus back and clears the flag.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.media.AudioManager;

import com.lenovo.vctl.weaverth.base.util.Log;

public class AudioFocus {
    private String logTag = "AudioFocus";
    private static AudioFocus instance;

    private boolean isFocused = false;
    private AudioManager mAudioManager;

    /**
     * The listener only logs focus changes and does not update isFocused, so a loss of focus to
     * another app leaves the flag true until unFocus runs.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangedListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(logTag, "Audio focus changed, focusChange:" + focusChange);
        }

    };

    private AudioFocus(AudioManager audioManager) {
        init(audioManager);
    }

    /**
     * Later calls return the existing instance and ignore their argument; init can be called to
     * swap the manager.
     */
    public static synchronized AudioFocus getInstance(AudioManager audioManager) {
        if (instance == null) {
            instance = new AudioFocus(audioManager);
        }
        return instance;
    }

    public void init(AudioManager audioManager) {
        mAudioManager = audioManager;
    }

    public boolean focus() {
        Log.d(logTag, "audio is focused again:" + isFocused);
        if (!isFocused) {
            Log.i(logTag, "requestAudioFocus.");
            int result = mAudioManager.requestAudioFocus(audioFocusChangedListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isFocused = true;
                Log.i(logTag, "AudioFocus request success");
            } else {
                Log.i(logTag, "AudioFocus request fail");
            }
        }
        return isFocused;
    }

    public boolean unFocus() {
        if (isFocused) {
            Log.i(logTag, "abandonAudioFocus.");
            // The same listener object must be passed here as in requestAudioFocus for the system
            // to match this release to the earlier request.
            int result = mAudioManager.abandonAudioFocus(audioFocusChangedListener);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.i(logTag, "AudioFocus abandon success");
            } else {
                Log.i(logTag, "AudioFocus abandon fail");
            }
            // The flag is cleared whatever the result, so a failed abandon still counts as
            // released and returns true.
            isFocused = false;
            return true;
        }
        return false;
    }

    public boolean isFocused() {
        return isFocused;
    }
}
