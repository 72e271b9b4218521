package com.lenovo.vcs.weaverth.videostream.activity;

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
        // 4 is View.INVISIBLE, so the view keeps its layout space.
        this.activity.mViewBigBlack.setVisibility(4);
    }
}
