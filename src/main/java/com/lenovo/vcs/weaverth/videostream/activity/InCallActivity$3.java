/*
 * Runnable that sets audio routing for the call. An audio-only call follows the earpiece setting,
 * and any other call always uses the loudspeaker.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import com.lenovo.vcs.weaver.enginesdk.utility.MediaManager;

class InCallActivity$3 implements Runnable {
    final InCallActivity activity;

    InCallActivity$3(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        if (this.activity.mIsAudioOnlyCall) {
            boolean z;
            try {
                InCallActivity inCallActivity = this.activity;
                // The earpiece setting is inverted: earpiece mode true gives mIsBackspeakerOn
                // false, and earpiece mode false gives true.
                if (this.activity.mSettingService.getEarpieceMode()) {
                    z = false;
                } else {
                    z = true;
                }
                inCallActivity.mIsBackspeakerOn = z;
            } catch (Exception e) {
                this.activity.mIsBackspeakerOn = false;
            }
            // In-calling mode 0 is used for audio-only calls and mode 1 for the other branch.
            MediaManager.getInstance().setInCallingMode(0);
            // Only the audio-only branch updates the activity's speaker state, so the speaker
            // control reflects the chosen route.
            this.activity.setSpeakerState(this.activity.mIsBackspeakerOn);
            MediaManager.getInstance().setHandfree(this.activity.mIsBackspeakerOn);
            return;
        }
        // Calls that are not audio-only force the loudspeaker on whatever the setting says.
        this.activity.mIsBackspeakerOn = true;
        MediaManager.getInstance().setInCallingMode(1);
        MediaManager.getInstance().setHandfree(this.activity.mIsBackspeakerOn);
    }
}
