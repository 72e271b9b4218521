/*
 * Click handler that ends the current call exactly as InCallActivity$23 does, passing the current
 * call info and an empty string.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

class InCallActivity$24 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$24(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.getLoader().endCall(this.activity.getLoader().getCurrentCallInfo(), "");
    }
}
