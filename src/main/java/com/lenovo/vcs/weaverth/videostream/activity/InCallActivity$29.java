/*
 * Click handler that records a BI event and then places a new call using the configuration taken
 * from the current call info.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;

class InCallActivity$29 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$29(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        WeaverBiRecorder.getInstance(this.activity).recordAct(this.activity.getUserId_2(), "PHONE", "P0008", "E0011", "", "", "", true);
        // Reuses getCallConfiguration() from the existing call info, so the same call settings are
        // dialled again.
        this.activity.getLoader().makeCall(this.activity.getLoader().getCurrentCallInfo().getCallConfiguration(), this.activity);
    }
}
