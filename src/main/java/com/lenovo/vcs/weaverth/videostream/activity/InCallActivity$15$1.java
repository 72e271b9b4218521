package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

/**
 * Hides the camera switch toast posted by InCallActivity$15 after its delay.
 */
class InCallActivity$15$1 implements Runnable {
    final InCallActivity$15 this$1;

    InCallActivity$15$1(InCallActivity$15 outer) {
        this.this$1 = outer;
    }

    @Override
    public void run() {
        this.this$1.activity.findViewById(R.id.front_or_back_camera_diloag).setVisibility(View.GONE);
    }
}
