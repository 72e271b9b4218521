/*
 * Hides the close_or_open_local_camera_diloag notice again, ending the one-second display started
 * by InCallActivity$14.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$14$1 implements Runnable {
    final InCallActivity$14 outer;

    InCallActivity$14$1(InCallActivity$14 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Shares its view with InCallActivity$13$1, so either hide closes whichever local-camera
        // text is currently shown.
        this.outer.activity.findViewById(R.id.close_or_open_local_camera_diloag).setVisibility(View.GONE);
    }
}
