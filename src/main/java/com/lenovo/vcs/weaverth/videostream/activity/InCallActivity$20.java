/*
 * Click listener whose onClick does nothing, so attaching it makes a view clickable without any
 * action.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

class InCallActivity$20 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$20(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
