/*
 * Keeps a single integer audio mode in the "audio_config" shared preferences under "audio_mode",
 * through one process-wide instance. saveAudioMode stores the parsed mode, and getAudioMode reads
 * it back, with -1 meaning not configured or unreadable.
 */
package com.lenovo.vctl.weaverth.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.vctl.weaverth.util.log.Logger2;

/**
 * @desc Stores the audio mode configuration.
 */
public class AudioConfigManager {

    private static final String TAG = "AudioConfigManager";

    private static AudioConfigManager instance = null;

    private Context context = null;

    private AudioConfigManager(Context context) {
        this.context = context;
    }

    /**
     * @return AudioConfigManager instance
     */
    public static synchronized AudioConfigManager getInstance(Context context) {
        if (context == null) {
            Logger2.warn(TAG, "context is null");
        }
        if (instance == null) {
            // The instance keeps the application context from the first call, and contexts passed
            // on later calls are ignored.
            instance = new AudioConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @descrption get acquired audio mode.
     * if audio has not been configured, will return -1
     * @return acquired audio mode
     */
    public int getAudioMode() {
        SharedPreferences preferences = context.getSharedPreferences("audio_config",
                Context.MODE_MULTI_PROCESS);
        int mode = -1;
        try {
            // A missing key or a read failure leaves mode at -1.
            mode = preferences.getInt("audio_mode", -1);
            Logger2.info(TAG, "Get acquired audio mode : " + mode);
        } catch (Exception e) {
            Logger2.debug(TAG, "Exception when get acquired audio mode", e);
        }
        return mode;
    }

    /**
     * @descrption save acquired audio mode
     * @param audioModeStr
     */
    public void saveAudioMode(String audioModeStr) {
        Logger2.info(TAG, "Store acquired audio mode : " + audioModeStr);
        int audioMode = -1;
        // Null, empty or non-integer input stores -1, so a later getAudioMode reports it as
        // unconfigured; input "3" stores 3.
        if (audioModeStr != null && !audioModeStr.isEmpty()) {
            try {
                audioMode = Integer.parseInt(audioModeStr);
            } catch (Exception e) {
                Logger2.error(TAG, "Exception when save acquired audio mode");
            }
        }
        SharedPreferences sp = context.getSharedPreferences("audio_config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("audio_mode", audioMode);
        // apply writes asynchronously, so this method gives no result for whether the write
        // succeeded.
        editor.apply();
    }

}
