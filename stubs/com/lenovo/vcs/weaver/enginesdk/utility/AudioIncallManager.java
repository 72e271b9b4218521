// Stand-in for the video engine SDK's audio focus keeper during a call and during message playback.
package com.lenovo.vcs.weaver.enginesdk.utility;

import android.content.Context;
import android.media.AudioManager;

public class AudioIncallManager {
    private static AudioIncallManager gInstance;

    private final AudioManager mAudioManager;
    private boolean mInCall;

    private AudioIncallManager(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioIncallManager getInstance(Context context) {
        if (gInstance == null) {
            gInstance = new AudioIncallManager(context);
        }
        return gInstance;
    }

    public void entryInCallState() {
        mInCall = true;
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void leaveInCallState() {
        mInCall = false;
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /** Message playback: true plays on the speaker, false on the earpiece; a call keeps its mode. */
    public void operateMediaPlay(boolean speaker) {
        if (!mInCall) {
            mAudioManager.setMode(speaker ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(speaker);
        }
    }
}
