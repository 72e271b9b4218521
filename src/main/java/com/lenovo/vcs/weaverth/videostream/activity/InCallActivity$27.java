/*
 * Click handler that answers the current call. It records a BI event only in the incoming state,
 * stops playback, then calls answerCall with the activity.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.utility.MediaManager;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;

class InCallActivity$27 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$27(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.getLoader().getCurrentCallInfo().getCallState() == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
            WeaverBiRecorder.getInstance(this.activity).recordAct(this.activity.getUserId_2(), "PHONE", "P0008", "E0014", "", "", "", true);
        }
        // Playback is stopped before answering, so the sound does not overlap the call audio.
        MediaManager.getInstance().stopPlaying();
        // The activity is passed as the second argument to answerCall, just as makeCall receives
        // it in InCallActivity$29.
        this.activity.getLoader().answerCall(this.activity.getLoader().getCurrentCallInfo(), this.activity);
    }
}
