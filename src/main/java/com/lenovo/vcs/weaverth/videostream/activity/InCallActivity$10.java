/*
 * Animation listener that hides one captured view as soon as its animation ends, so an exit
 * animation finishes on screen before the view is dropped.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

import android.view.View;
import android.view.animation.Animation;

class InCallActivity$10 implements Animation.AnimationListener {
    final InCallActivity activity;
    /**
     * The view to hide is fixed at construction, so each animated view needs its own listener
     * instance.
     */
    final View view;

    InCallActivity$10(InCallActivity inCallActivity, View view) {
        this.activity = inCallActivity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view also stops taking layout space.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
