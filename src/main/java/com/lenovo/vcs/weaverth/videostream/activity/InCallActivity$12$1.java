/*
 * Hides the close_or_open_remout_camera_diloag notice again, ending the one-second display started
 * by InCallActivity$12.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$12$1 implements Runnable {
    final InCallActivity$12 outer;

    InCallActivity$12$1(InCallActivity$12 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Shares its view with InCallActivity$11$1, so either hide closes whichever notice text is
        // currently shown.
        this.outer.activity.findViewById(R.id.close_or_open_remout_camera_diloag).setVisibility(View.GONE);
    }
}
