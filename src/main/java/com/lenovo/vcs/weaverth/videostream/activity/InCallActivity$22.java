/*
 * Click handler that rejects or ends the current call, recording a BI event only when the call is
 * in the incoming state.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.utility.MediaManager;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;

class InCallActivity$22 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$22(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        // Any other state, such as a connected call, ends the call without the record.
        if (this.activity.getLoader().getCurrentCallInfo().getCallState() == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
            WeaverBiRecorder.getInstance(this.activity).recordAct(this.activity.getUserId_2(), "PHONE", "P0009", "E0013", "", "", "", true);
        }
        // Playback is stopped before endCall, so the sound stops even if ending the call takes
        // time or fails.
        MediaManager.getInstance().stopPlaying();
        this.activity.getLoader().endCall(this.activity.getLoader().getCurrentCallInfo(), "");
    }
}
