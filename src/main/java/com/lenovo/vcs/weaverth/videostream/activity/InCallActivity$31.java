/*
 * Click handler that moves the whole task to the background, leaving the call activity running.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

class InCallActivity$31 implements View.OnClickListener {
    final InCallActivity activity;

    InCallActivity$31(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void onClick(View view) {
        // Passing true moves the task back even when this activity is not the root of its task.
        this.activity.moveTaskToBack(true);
    }
}
