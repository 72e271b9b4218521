// Stand-in for the video engine SDK's in-call audio manager: routes speaker, microphone and call mode
// through the system AudioManager; ring tones are only noted (no sound).
package com.lenovo.vcs.weaver.enginesdk.utility;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;

public class MediaManager {
    private static MediaManager gInstance;

    private AudioManager mAudioManager;
    private int mInCallingMode;
    /** -1 when no tone plays, else the tone type asked for. */
    private int mPlayingRingtone = -1;

    public static synchronized void init(Context context, AssetFileDescriptor ringtone) {
        getInstance().mAudioManager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized MediaManager getInstance() {
        if (gInstance == null) {
            gInstance = new MediaManager();
        }
        return gInstance;
    }

    public void setMuteMicrophone(boolean mute) {
        if (mAudioManager != null) {
            mAudioManager.setMicrophoneMute(mute);
        }
    }

    public void setHandfree(boolean on) {
        if (mAudioManager != null) {
            mAudioManager.setSpeakerphoneOn(on);
        }
    }

    /** 0: audio call (earpiece), 1: video call (speaker). */
    public void setInCallingMode(int mode) {
        mInCallingMode = mode;
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    public int getCurrentAudioMode() {
        return mInCallingMode;
    }

    public void playRingtone(int type) {
        mPlayingRingtone = type;
    }

    public void stopPlaying() {
        mPlayingRingtone = -1;
    }
}
