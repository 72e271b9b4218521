/*
 * Pull-to-refresh container: a FrameLayout that keeps an inflated header bar at child index 0
 * above a content view at index 1, and shifts both down while the user drags a ListView content
 * past its top. Every touch goes first to a GestureDetector, whose onScroll feeds half the
 * vertical distance into moveBy; moveBy clamps scrollOffset to zero or below and drives a
 * seven-state machine. On release, onRelease starts the ScrollAnimator toward zero or the header
 * height. moveBy with animated false settles the return states, and the step into REFRESH_UP calls
 * the RefreshListener. onLayout and dispatchDraw place both children from scrollOffset.
 */
package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

public class PullDownView
    extends FrameLayout
    implements GestureDetector.OnGestureListener
{

    /**
     * Static, so every instance shares it and each construction overwrites it; it is the pull
     * distance in pixels that separates the pull state from the release-to-refresh state.
     */
    public static int headerHeight;
    /**
     * DISMISS_UP is a pull shorter than headerHeight and DISMISS_DOWN one at or past it.
     * UP_TO_DEFAULT and UP_TO_DISMISS follow a release that returns to zero or to the header.
     * REFRESH_UP and REFRESHING hold the header open once onRefresh has been called.
     */
    private static final int DEFAULT = 1;
    private static final int DISMISS_UP = 2;
    private static final int UP_TO_DEFAULT = 3;
    private static final int DISMISS_DOWN = 4;
    private static final int UP_TO_DISMISS = 5;
    private static final int REFRESH_UP = 6;
    private static final int REFRESHING = 7;
    private GestureDetector gestureDetector = null;
    private ScrollAnimator scroller = null;;
    private int state = DEFAULT;

    private View headerView;

    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView timeText;
    private View dividerView;

    /**
     * Vertical drag in pixels, kept at zero or below by moveBy: 0 is at rest, and -40 means the
     * content sits 40 pixels down.
     */
    private int scrollOffset;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    private String updateDate;
    
    private RefreshListener updateListener;

    public PullDownView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PullDownView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init();
        initHeader();
    }

    private void init()
    {
        gestureDetector = new GestureDetector(this);
        scroller = new ScrollAnimator(this);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
        setDrawingCacheEnabled(false);
        setBackgroundDrawable(null);
        setClipChildren(false);
        gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * Adds offset to scrollOffset and advances the state. animated true is a finger drag from
     * onScroll; false only settles states at their end points. Every path returns true, and
     * onScroll passes that back as consumed.
     */
    final boolean moveBy(float offset, boolean animated)
    {

        // Once refresh has started, further pulling down is ignored, and a push back up during a
        // drag moves on to REFRESHING.
        if (state == REFRESH_UP)
        {
            if (offset < 0.0F)
            {
                return true;
            }
            else if (animated)
            {
                state = REFRESHING;
                statusText.setText(R.string.pulldown_view_refreshing);
                if (!TextUtils.isEmpty(this.updateDate))
                {
                    timeText.setText(this.updateDate);
                }
            }
        }

        // In REFRESHING the header can be pushed up but not pulled past its full height: with
        // headerHeight 100 and scrollOffset -100, an offset of -5 is dropped.
        if (state == REFRESHING)
        {
            if (offset < 0.0F && -scrollOffset >= headerHeight)
            {
                return true;
            }
        }
        
        
        scrollOffset = (int) (scrollOffset + offset);

        
        // Clamp so the content never rises above its laid-out position: pushing up by 30 from -20
        // gives 0, not 10.
        if (scrollOffset > 0)
        {
            scrollOffset = 0;
        }
        
        // On non-animated steps, UP_TO_DISMISS enters REFRESH_UP on the first call and notifies
        // the listener, while the other return states reset to DEFAULT only when the offset is
        // exactly zero.
        if (!animated)
        {
            if (state == UP_TO_DISMISS)
            {
                state = REFRESH_UP;
                statusText.setText(R.string.pulldown_view_refreshing);
                if (!TextUtils.isEmpty(this.updateDate))
                {
                    timeText.setText(this.updateDate);
                }
                
                if (this.updateListener != null)
                {
                    this.updateListener.onRefresh();
                }
            }
            else if (state == REFRESH_UP && scrollOffset == 0)
            {
                state = DEFAULT;
                resetLayout();
            }
            else if (state == UP_TO_DEFAULT && scrollOffset == 0)
            {
                state = DEFAULT;
                resetLayout();
            }
            else if (state == REFRESHING && scrollOffset == 0)
            {
                state = DEFAULT;
                resetLayout();
            }
            invalidate();
            return true;
        }

        // Crossing headerHeight in either direction swaps DISMISS_UP and DISMISS_DOWN and rotates
        // the arrow once; with headerHeight 100, a move from -90 to -105 starts rotateUpAnimation.
        switch (state)
        {
            case DEFAULT:
                if (scrollOffset < 0)
                {
                    state = DISMISS_UP;

                    progressBar.setVisibility(android.view.View.INVISIBLE);
                    arrowImage.setVisibility(android.view.View.VISIBLE);
                }
                break;
            case DISMISS_UP:
                if (Math.abs(scrollOffset) >= headerHeight)
                {
                    state = DISMISS_DOWN;

                    progressBar.setVisibility(android.view.View.INVISIBLE);
                    arrowImage.setVisibility(android.view.View.VISIBLE);
                    arrowImage.startAnimation(rotateUpAnimation);
                }
                else if (scrollOffset == 0)
                {
                    state = DEFAULT;
                }
                break;
            // A drag that catches the content mid-animation drops back into DISMISS_UP or
            // DISMISS_DOWN, chosen by the current offset.
            case UP_TO_DEFAULT:
            case UP_TO_DISMISS:
                if (animated)
                {
                    if (Math.abs(scrollOffset) >= headerHeight)
                    {
                        state = DISMISS_DOWN;

                        progressBar.setVisibility(android.view.View.INVISIBLE);
                        arrowImage.setVisibility(android.view.View.VISIBLE);
                        arrowImage.startAnimation(rotateUpAnimation);
                    }
                    else if (Math.abs(scrollOffset) < headerHeight)
                    {
                        state = DISMISS_UP;

                        progressBar.setVisibility(android.view.View.INVISIBLE);
                        arrowImage.setVisibility(android.view.View.VISIBLE);
                        arrowImage.startAnimation(rotateDownAnimation);
                    }
                    else if (scrollOffset == 0)
                    {
                        state = DEFAULT;
                    }
                }
                else if (scrollOffset == 0)
                {
                    state = DEFAULT;
                }
                invalidate();
                return true;
            case DISMISS_DOWN:
                if (Math.abs(scrollOffset) < headerHeight)
                {
                    state = DISMISS_UP;

                    progressBar.setVisibility(android.view.View.INVISIBLE);
                    arrowImage.setVisibility(android.view.View.VISIBLE);
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                break;
            case REFRESH_UP:
                if (scrollOffset == 0)
                {
                    state = DEFAULT;
                }
                invalidate();
                return true;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * This must run before any drag, since moveBy and dispatchDraw use these views without null
     * checks. The header is added here so it takes index 0 and any view added afterwards takes
     * index 1. setFillAfter keeps the arrow at its rotated angle after each animation.
     */
    private void initHeader()
    {
        rotateUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
        rotateDownAnimation.setFillAfter(true);

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.vw_update_bar, null);
        addView(headerView);

        arrowImage = (ImageView) headerView.findViewById(R.id.arrow_pic);
        progressBar = (ProgressBar) headerView.findViewById(R.id.updating_progressBar);
        progressBar.setVisibility(android.view.View.INVISIBLE);
        statusText = (TextView) headerView.findViewById(R.id.tv_update_text);
        timeText = (TextView) headerView.findViewById(R.id.tv_update_time);
        dividerView = headerView.findViewById(R.id.iv_update_divider);
        arrowImage.setVisibility(android.view.View.INVISIBLE);
        dividerView.setVisibility(android.view.View.INVISIBLE);
    }

    /**
     * Called when the finger lifts or the gesture is cancelled. A pull short of headerHeight
     * animates back to zero, and one at or past it animates toward the header position. It returns
     * true only when content was pulled below zero.
     */
    private boolean onRelease()
    {
        if (scrollOffset < 0)
        {
            switch (state)
            {
                default:
                    break;

                case DISMISS_UP:
                case UP_TO_DEFAULT:
                    if (Math.abs(scrollOffset) < headerHeight)
                    {
                        state = UP_TO_DEFAULT;
                    }
                    animateBack();
                    break;

                case DISMISS_DOWN:
                case UP_TO_DISMISS:
                    state = UP_TO_DISMISS;
                    animateToRefresh();
                    break;
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Distance from the current offset to -headerHeight, run over 300 ms: scrollOffset -130 with
     * headerHeight 100 gives 30.
     */
    private void animateToRefresh()
    {
        scroller.startScroll(-scrollOffset - headerHeight, 300);
    }

    /**
     * Distance back to zero, for example 40 for a scrollOffset of -40.
     */
    private void animateBack()
    {
        scroller.startScroll(-scrollOffset, 300);
    }

    /**
     * 
     * 重置布局到默认位置
     * 
     */
    private void resetLayout()
    {
        View header = getChildAt(0);
        View content = getChildAt(1);

        header.setVisibility(View.INVISIBLE);
        content.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * After the default drawing, both children are moved so the content's top equals
     * -scrollOffset: with a top of 20 and a scrollOffset of -50, each shifts by 30. The header
     * gets the same shift, so it stays directly above the content, and the state picks the header
     * text or the spinner. Any exception thrown here is caught and ignored.
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        try {
            super.dispatchDraw(canvas);
            View header = getChildAt(0);
            View content = getChildAt(1);
  
            if (content == null || header == null)
            {
                return;
            }
  
            if (updateDate == null)
            {
                updateDate = "";
            }
            switch (state)
            {
                case DISMISS_UP:
                case UP_TO_DEFAULT:
                    int offset = content.getTop();
                    content.offsetTopAndBottom(-scrollOffset - offset);
                    header.setVisibility(android.view.View.VISIBLE);
                    header.offsetTopAndBottom(-scrollOffset - offset);
                    statusText.setText(R.string.pulldown_view_refresh);
                    timeText.setText(updateDate);
                    break;
  
                case DISMISS_DOWN:
                case UP_TO_DISMISS:
                    int offsetx = content.getTop();
                    content.offsetTopAndBottom(-scrollOffset - offsetx);
                    header.setVisibility(android.view.View.VISIBLE);
                    header.offsetTopAndBottom(-scrollOffset - offsetx);
                    statusText.setText(R.string.release_to_refresh);
                    timeText.setText(updateDate);
                    break;
  
                case REFRESH_UP:
                case REFRESHING:
                    int offsetr = content.getTop();
                    content.offsetTopAndBottom(-scrollOffset - offsetr);
                    header.setVisibility(android.view.View.VISIBLE);
                    progressBar.setVisibility(android.view.View.VISIBLE);
                    arrowImage.clearAnimation();
                    arrowImage.setVisibility(android.view.View.INVISIBLE);
                    header.offsetTopAndBottom(-scrollOffset - offsetr);
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * onScroll can move the content before the children see an event. During REFRESHING with the
     * content displaced, events are consumed and the children get none; in REFRESH_UP they pass
     * through unchanged. Otherwise, if the detector or onRelease reports the event handled, or a
     * pull state holds while the content is displaced, the children get ACTION_CANCEL instead.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean result = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            result = onRelease();
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            result = onRelease();
        }
        if (state == REFRESHING && getChildAt(1).getTop() != 0)
        {
            return true;
        }
        else if (state == REFRESH_UP)
        {
            return super.dispatchTouchEvent(event);
        }
        
        if ((result
                || state == DISMISS_UP ||
                state == UP_TO_DISMISS ||
                state == UP_TO_DEFAULT ||
                state == DISMISS_DOWN) && getChildAt(1).getTop() != 0)
        {
            // The event is rewritten in place, so the list drops its own press or scroll rather
            // than acting on this move.
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            return true;
        }
        else
        {
            return super.dispatchTouchEvent(event);

        }
    }

    @Override
    public boolean onDown(MotionEvent event)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return true;
    }

    /**
     * Puts the header just above the content at the current offset: scrollOffset -40 with
     * headerHeight 100 places the header from -60 to 40 and the content from 40 to height plus 40.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        Log.d("PullDownView", "onLayout");
        getChildAt(0).layout(0, -headerHeight - scrollOffset, getMeasuredWidth(), -scrollOffset);

        if (getChildAt(1) != null)
        {
            getChildAt(1).layout(0, -scrollOffset, getMeasuredWidth(), getMeasuredHeight() - scrollOffset);
        }
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    /**
     * 
     * 只在内容view为listview时有效
     * 
     */

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        boolean moveVertical;
        ListView listView;
        float offset;

        offset = 0;
        // Only a mostly vertical scroll counts; when the absolute distanceX is at least the
        // absolute distanceY, the offset stays 0.
        float absX = distanceX > 0F ? distanceX : -distanceX;
        float absY = distanceY > 0F ? distanceY : -distanceY;
        if (absX >= absY)
        {
            offset = 0;
        }
        else
        {
            offset = distanceY;
        }

        moveVertical = false;

        // Pulling works only when index 1 is a ListView; any other content makes this return
        // false.
        if (getChildAt(1) instanceof ListView)
        {
            listView = (ListView) getChildAt(1);
        }
        else
        {
            listView = (ListView) null;
        }

        if (listView != null)
        {
            moveVertical = true;

            // For an empty list, an upward move (offset 0 or more) with nothing pulled yet is left
            // alone.
            if (listView.getCount() == 0)
            {

                if (offset >= 0.0F && scrollOffset >= 0)
                    moveVertical = false;
            }
            else
            {
                // The list counts as at its top only when item 0 is visible and its view starts at
                // y 0.
                boolean atListTop = listView.getFirstVisiblePosition() == 0;

                if (atListTop)
                {
                    View child = listView.getChildAt(0);
                    if (child != null)
                    {
                        atListTop = child.getTop() == 0;
                    }
                }

                // With no pull in progress, an upward move or a list that is not at its top is
                // left to the list; a pull already under way is handled here in both directions.
                if ((offset >= 0.0F || !atListTop) && scrollOffset >= 0)
                    moveVertical = false;
            }

            if (moveVertical)
            {
                // Halving adds resistance: a 60 pixel finger move shifts the content 30 pixels.
                offset *= 0.5F;
                moveVertical = moveBy(offset, true);
            }
        }
        return moveVertical;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    public void setUpdateBgColor(int color)
    {
        headerView.setBackgroundColor(color);
    }

    /**
     * Shown in timeText on the next draw; a null value appears as empty text.
     */
    public void setUpdateDate(String date)
    {
        updateDate = date;
    }
    
    /**
     * onRefresh is called on the non-animated moveBy step that takes UP_TO_DISMISS to REFRESH_UP.
     */
    public void setUpdateListener(RefreshListener listener)
    {
        this.updateListener = listener;
    }

}
