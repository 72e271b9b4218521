/*
 * Hides the close_or_open_remout_mac_diloag notice again, ending the one-second display started by
 * InCallActivity$17.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$17$1 implements Runnable {
    final InCallActivity$17 outer;

    InCallActivity$17$1(InCallActivity$17 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Shares its view with InCallActivity$16$1, so either hide closes whichever mic text is
        // currently shown.
        this.outer.activity.findViewById(R.id.close_or_open_remout_mac_diloag).setVisibility(View.GONE);
    }
}
