/*
 * Hides the front_or_back_camera_diloag notice again, ending the short display started by
 * InCallActivity$15.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$15$1 implements Runnable {
    final InCallActivity$15 outer;

    InCallActivity$15$1(InCallActivity$15 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Runs 666 ms after the show, which is shorter than the 1000 ms used by the camera and mic
        // notices.
        this.outer.activity.findViewById(R.id.front_or_back_camera_diloag).setVisibility(View.GONE);
    }
}
