/*
 * Slides a view down into place by animating translationY from -height to 0 with deceleration. Any
 * view Animation still attached is cancelled first. The returned AnimatorSet lets callers cancel
 * or track the slide.
 */
package com.lenovo.vcs.weaverth.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ViewAnimationUtil {
    public static AnimatorSet startTranslateAnimation(View view, int height, long duration,
            Animator.AnimatorListener listener) {
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.clearAnimation();
        }
        AnimatorSet as = new AnimatorSet();
        // For example, height 100 starts the view 100 pixels above its resting position and ends
        // it at offset 0.
        ObjectAnimator transY = ObjectAnimator.ofFloat(view, "translationY", new float[] {-height, 0});
        transY.setDuration(duration);
        transY.setInterpolator(new DecelerateInterpolator());

        as.play(transY);
        if (listener != null) {
            as.addListener(listener);
        }
        as.start();
        return as;
    }
}
