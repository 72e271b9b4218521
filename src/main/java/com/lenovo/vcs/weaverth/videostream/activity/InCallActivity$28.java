/*
 * Click handler that closes the activity with finish(), without ending the call here.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

class InCallActivity$28 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$28(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
