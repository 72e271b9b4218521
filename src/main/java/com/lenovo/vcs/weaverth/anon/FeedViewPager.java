package com.lenovo.vcs.weaverth.anon;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose paging can be switched off with setScrollEnable and that gives way to pagers
 * nested inside it.
 */
public class FeedViewPager extends ViewPager {

    private static final String logTag = FeedViewPager.class.getSimpleName();
    private boolean scrollEnabled = true;

    public FeedViewPager(Context context) {
        super(context);
        init();
    }

    public FeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    // Nested view pagers are always treated as scrollable so they get the gesture
    @Override
    protected boolean canScroll(View v, boolean checkV, int x, int dx, int y) {
        // Any child ViewPager other than this one reports itself scrollable, so a horizontal drag
        // over it goes to the inner pager instead of paging this one.
        return v != this && v instanceof ViewPager ? true : super.canScroll(v, checkV, x, dx, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling disabled the event is consumed and never reaches ViewPager, so a drag
        // cannot change pages.
        if (!scrollEnabled) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling disabled the pager never claims a drag, so children keep their touches.
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollEnable(boolean scrollEnable) {
        scrollEnabled = scrollEnable;
    }

}
