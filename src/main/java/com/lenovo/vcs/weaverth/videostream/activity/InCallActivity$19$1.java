/*
 * Hides the close_or_open_local_mac_diloag notice again, ending the one-second display started by
 * InCallActivity$19.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

class InCallActivity$19$1 implements Runnable {
    final InCallActivity$19 outer;

    InCallActivity$19$1(InCallActivity$19 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Shares its view with InCallActivity$18$1, so either hide closes whichever local mic text
        // is currently shown.
        this.outer.activity.findViewById(R.id.close_or_open_local_mac_diloag).setVisibility(View.GONE);
    }
}
