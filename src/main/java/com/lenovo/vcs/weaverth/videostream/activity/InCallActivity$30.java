/*
 * Click handler that calls the activity's goSingleChat() and nothing else.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

class InCallActivity$30 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$30(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.goSingleChat();
    }
}
