package com.lenovo.vcs.weaverth.profile.welcome;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

/**
 * Lays its children side by side, one page each as wide as this view, and pages between them
 * horizontally: a drag scrolls, and on release it slides to the nearest page, or to the next one
 * in the fling's direction.
 */
public class LeScrollLayout extends ViewGroup {

    /**
     * Fling speed in pixels per second (velocity is computed over 1000 ms). Past it, a release
     * moves one page in the fling's direction.
     */
    private static final int SNAP_VELOCITY = 600;

    private ObjectAnimator scroller;

    private VelocityTracker velocityTracker;

    private float lastX;

    private int curScreen = 0;

    public LeScrollLayout(Context context) {
        this(context, null);
    }

    public LeScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The width of one page. */
    public int getChildWidth() {
        return getWidth();
    }

    public int getCurScreen() {
        return curScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is forced to exactly this view's size, so each page fills it.
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits i widths to the right: three pages 400 wide span 0-400, 400-800 and
            // 800-1200, and scrollX picks the page shown.
            getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
        }
    }

    /** Scrolls to page whichScreen, kept within the pages there are. */
    public void snap2DestScreen(int whichScreen) {
        // Clamped to 0..count-1; with no children this yields 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        curScreen = whichScreen;
        int dx = whichScreen * getChildWidth() - getScrollX();
        if (dx != 0) {
            scroller = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), getScrollX() + dx);
            // Duration equals the distance in milliseconds, so a 720-pixel page slide takes 720
            // ms.
            scroller.setDuration(Math.abs(dx));
            scroller.start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            return false;
        }
        // Children keep taps. The gesture is taken from them only on a move more than 10 pixels
        // sideways from the down point.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scroller != null) {
                    // A touch stops a running slide, so the drag starts from wherever the slide
                    // had reached.
                    scroller.cancel();
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left scrolls right, and the scroll stays between the first and
                // last page.
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                int max = (getChildCount() - 1) * getChildWidth();
                scrollTo(Math.max(0, Math.min(getScrollX() + dx, max)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int vx = (int) velocityTracker.getXVelocity();
                // At least 1, so the divisions below never divide by zero before layout.
                int width = Math.max(1, getChildWidth());
                // Example with width 400 and scrollX 1000: a rightward fling goes back to page 2
                // (1000/400). A leftward fling goes to page 3, clamped to the last page.
                if (vx > SNAP_VELOCITY) {
                    snap2DestScreen(getScrollX() / width);
                } else if (vx < -SNAP_VELOCITY) {
                    snap2DestScreen(getScrollX() / width + 1);
                } else {
                    // Otherwise it goes to the nearest page: (1000 + 200) / 400 = 3.
                    snap2DestScreen((getScrollX() + width / 2) / width);
                }
                // The tracker is released after each gesture and obtained anew on the next touch.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }
}
