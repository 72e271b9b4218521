package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;

/**
 * Hides the black cover view over the video.
 */
class InCallActivity$2 implements Runnable {
    final InCallActivity activity;

    InCallActivity$2(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override
    public void run() {
        // INVISIBLE rather than GONE, so the view keeps its layout space.
        this.activity.mViewBigBlack.setVisibility(View.INVISIBLE);
    }
}
