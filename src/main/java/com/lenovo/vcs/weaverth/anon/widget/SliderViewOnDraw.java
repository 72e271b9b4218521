package com.lenovo.vcs.weaverth.anon.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underline of a row of tab buttons: it draws a bar under the tab it was last moved to, sliding
 * there (animation type 0) or jumping there (any other type).
 */
public class SliderViewOnDraw extends View {

    private static final long SLIDE_DURATION = 200;

    private final Paint paint = new Paint();

    private final WidgetBounds bounds = new WidgetBounds();

    private ValueAnimator animator;

    public SliderViewOnDraw(Context context) {
        super(context);
    }

    public SliderViewOnDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the bar under target, in the colour of colorRes.
     */
    public void moveToDestin(View target, int animationType, int colorRes) {
        if (target == null) {
            return;
        }
        paint.setColor(getResources().getColor(colorRes));
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(its);
        // The target's offset within this view comes from both window positions, so the bar lines
        // up even when the two views have different parents.
        final int toLeft = its[0] - mine[0];
        final int toRight = toLeft + target.getWidth();
        // Cancelling a running slide stops its updates. The new move then starts from wherever the
        // bar stopped.
        if (animator != null) {
            animator.cancel();
        }
        // Jumps when asked to, and also when no bar is drawn yet (right <= left), since there is
        // nothing to slide from.
        if (animationType != 0 || bounds.right <= bounds.left) {
            bounds.left = toLeft;
            bounds.right = toRight;
            invalidate();
            return;
        }
        final int fromLeft = bounds.left;
        final int fromRight = bounds.right;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SLIDE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Both edges move linearly with f. For example, going from 0..100 to 200..300,
                // halfway gives 100..200.
                bounds.left = (int) (fromLeft + (toLeft - fromLeft) * f);
                bounds.right = (int) (fromRight + (toRight - fromRight) * f);
                invalidate();
            }
        });
        animator.start();
    }

    public void slideTo(View target, int animationType, int colorRes) {
        moveToDestin(target, animationType, colorRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds.right > bounds.left) {
            canvas.drawRect(bounds.left, 0, bounds.right, getHeight(), paint);
        }
    }
}
