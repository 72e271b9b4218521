/*
 * Click handler that ends the current call and records a BI event first if the call is still
 * outgoing.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;

class InCallActivity$21 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$21(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        // The call state is read once, and all three comparisons use that single value.
        VellaLixCallState status = this.activity.getLoader().getCurrentCallInfo().getCallState();
        // The record is made only in the request-calling-out, calling-out or ringback states.
        // Hanging up an answered call skips the record, but endCall still runs in every state.
        if (status == VellaLixCallState.ES_STATE_ON_CALL_REQUEST_CALLING_OUT || status == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT || status == VellaLixCallState.ES_STATE_ON_CALL_RINGBACK_TONE) {
            WeaverBiRecorder.getInstance(this.activity).recordAct(this.activity.getUserId_2(), "PHONE", "P0007", "E0009", "", "", "", true);
        }
        // endCall receives the same current call info and an empty string in every end-call
        // handler.
        this.activity.getLoader().endCall(this.activity.getLoader().getCurrentCallInfo(), "");
    }
}
