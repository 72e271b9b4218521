package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The items of the feed ray menu (RayMenu): in one row, from the right edge leftwards, shown only
 * while the menu is expanded. Opening and closing can slide the items out from or back to the
 * right edge, and each switch is reported to the menu state listener.
 */
public class RayLayout extends ViewGroup {

    private static final long ANIMATION_TIME = 300;

    private boolean expanded = false;
    private FeedListView menuStateListener;

    public RayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items slide in from past the right edge; without this they would be clipped to the
        // layout's bounds.
        setClipChildren(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Sets the state at once, without animation or report. */
    public void setExpand(boolean expand) {
        // Animations are cleared because onLayout keeps an item visible while its slide has not
        // ended.
        expanded = expand;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        requestLayout();
        invalidate();
    }

    public void setMenuStateChangeListener(FeedListView listener) {
        menuStateListener = listener;
    }

    /**
     * Opens a closed menu and closes an open one, sliding the items when showAnimation is true,
     * and reports the new state.
     */
    public void switchState(boolean showAnimation) {
        // Flipped first, so the animations and the layout below use the new state.
        expanded = !expanded;
        if (showAnimation) {
            int right = getWidth() - getPaddingRight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The shift that puts the child's left edge at the right edge. Right 500 and child
                // left 380 give 120 px.
                float fromRight = right - child.getLeft();
                Animation slide = expanded ? new TranslateAnimation(fromRight, 0, 0, 0)
                        : new TranslateAnimation(0, fromRight, 0, 0);
                slide.setDuration(ANIMATION_TIME);
                // Staggered start. With 3 items the offsets are 0, 50 and 100 ms (300 * i / 3 /
                // 2).
                slide.setStartOffset(i * ANIMATION_TIME / Math.max(1, getChildCount()) / 2);
                if (!expanded) {
                    // the items hide once they are back at the edge
                    slide.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Now that the slide has ended, onLayout makes the item invisible.
                            requestLayout();
                        }
                    });
                }
                child.startAnimation(slide);
            }
        }
        // Without animation a closing hides the items at once. With it, onLayout keeps them
        // visible until their slides end.
        requestLayout();
        invalidate();
        if (menuStateListener != null) {
            // Reported right after the switch, with or without animation, not when the slides end.
            menuStateListener.onMenuStateChanged(expanded);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        // The width comes from the parent's spec; wrap_content yields only the suggested minimum,
        // not the items' total.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x walks leftwards from the inner right edge, so the first child is rightmost.
        int x = r - l - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Animation running = child.getAnimation();
            boolean sliding = running != null && !running.hasEnded();
            // INVISIBLE items keep their place, so the next opening slides each by the same
            // distance.
            child.setVisibility(expanded || sliding ? View.VISIBLE : View.INVISIBLE);
            int w = child.getMeasuredWidth();
            child.layout(x - w, top, x, top + child.getMeasuredHeight());
            x -= w;
        }
    }
}
