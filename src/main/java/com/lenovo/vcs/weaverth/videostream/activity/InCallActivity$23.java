/*
 * Click handler that ends the current call, passing the loader's current call info and an empty
 * string, with no BI record and no playback stop.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

class InCallActivity$23 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$23(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.getLoader().endCall(this.activity.getLoader().getCurrentCallInfo(), "");
    }
}
