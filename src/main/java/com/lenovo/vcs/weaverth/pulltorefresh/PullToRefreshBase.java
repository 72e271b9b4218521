package com.lenovo.vcs.weaverth.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Layout that holds a refreshable view (a list or grid) and lets the user pull it past its start
 * or end. A pull longer than the threshold puts the view into the refreshing state and calls the
 * OnRefreshListener (for a pull from the end, a PullToRefreshListener gets onPullUp); the owner
 * calls onRefreshComplete when its load is done. While refreshing, a progress bar shows at the
 * pulled end.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The content moves half as far as the finger. */
    private static final float FRICTION = 2.0f;

    /**
     * Built once by createRefreshableView and never replaced.
     */
    private final T refreshableView;
    private final LinearLayout header;
    private final TextView lastUpdatedLabel;
    private final ProgressBar footer;
    private final int touchSlop;
    /**
     * 48 dp of content movement; at density 2.0 that is 96 px, or 192 px of finger travel after
     * FRICTION.
     */
    private final int pullThreshold;

    private RefreshMode mode = RefreshMode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private AbsListView.OnScrollListener onScrollListener;
    /**
     * While true, touches are not intercepted and every gesture goes to the refreshable view.
     */
    private boolean refreshing = false;
    private boolean lastItemVisible = false;

    private float initialY;
    private boolean beingDragged = false;
    /**
     * Chooses the footer and onPullUp over the header and onRefresh when the pull is released.
     */
    private boolean pullFromEnd = false;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A move must pass this distance before the gesture is taken from the refreshable view, so
        // taps and small moves still reach it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);

        header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.addView(new ProgressBar(context), endLayoutParams());
        lastUpdatedLabel = new TextView(context);
        lastUpdatedLabel.setVisibility(View.GONE);
        header.addView(lastUpdatedLabel, endLayoutParams());
        header.setVisibility(View.GONE);
        // Added first so the header sits above the refreshable view.
        addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshableView = createRefreshableView(context, attrs);
        // It was built from this view's attributes; it must not repeat this view's id.
        refreshableView.setId(android.R.id.list);
        // Height 0 with weight 1 lets the refreshable view take all the height the header and
        // footer leave.
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        footer = new ProgressBar(context);
        footer.setVisibility(View.GONE);
        addView(footer, endLayoutParams());

        if (refreshableView instanceof AbsListView) {
            ((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Reported once the list settles with its last item on screen.
                    if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
                        onLastItemVisibleListener.onLastItemVisible();
                    }
                    if (onScrollListener != null) {
                        onScrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Set true when the visible rows reach one short of the total, e.g. first 5
                    // plus 5 visible against 11 items: 10 >= 10. An empty list never counts.
                    lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                    if (onScrollListener != null) {
                        onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            });
        }
    }

    private static LinearLayout.LayoutParams endLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        return lp;
    }

    /**
     * Creates the view that is pulled; called once from the constructor.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(RefreshMode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the refreshing state at the start, for a load the owner starts itself; the listener
     * is not called.
     */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll jumps the list to its first row; only list views can do this. The refresh listener
     * is not called.
     */
    public final void setRefreshing(boolean doScroll) {
        refreshing = true;
        header.setVisibility(View.VISIBLE);
        if (doScroll && refreshableView instanceof AbsListView) {
            ((AbsListView) refreshableView).setSelection(0);
        }
    }

    /**
     * Shows the loading indicator at the start without entering the refreshing state, so the
     * view can still be pulled.
     */
    public final void showLoading() {
        // refreshing stays false, so pulls still work; onRefreshComplete hides this header as
        // well.
        header.setVisibility(View.VISIBLE);
    }

    public final void setHeaderBgColor(int color) {
        header.setBackgroundColor(color);
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    /**
     * The texts of the loading indicator.
     */
    public final class LoadingLayoutProxy {

        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel.setText(label);
            // A null or empty label hides the text row so it takes no height.
            lastUpdatedLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy();

    /**
     * Ends the refreshing state started by a pull or by setRefreshing.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        // Clears any pull offset left on screen.
        scrollTo(0, 0);
    }

    /**
     * An empty or unfilled list always counts as at its start. Otherwise row 0 must be shown with
     * its top at or below the top padding.
     */
    private boolean isReadyForPullStart() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            Adapter adapter = list.getAdapter();
            if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
                return true;
            }
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return refreshableView.getScrollY() == 0;
    }

    /**
     * A view that is not a list never allows a pull from the end.
     */
    private boolean isReadyForPullEnd() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            Adapter adapter = list.getAdapter();
            if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            return list.getLastVisiblePosition() >= adapter.getCount() - 1
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Checked before the action switch, so no drag state is recorded while disabled or
        // refreshing.
        if (mode == RefreshMode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Not intercepted, so the child still gets the down event and taps keep working.
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // A downward move starts a pull from the start, an upward move a pull from the
                // end, each only if the mode allows it and the content is at that edge.
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    beingDragged = true;
                    pullFromEnd = false;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    beingDragged = true;
                    pullFromEnd = true;
                }
                break;
            // Up, cancel and other actions end any drag that did not start.
            default:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child; from then on its events
        // come to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - initialY;
                // Measured from the down point, slop included; e.g. 150 px of finger travel
                // scrolls 75 px.
                int scroll = Math.round(dy / FRICTION);
                // The content follows the finger only towards the end being pulled.
                scrollTo(0, pullFromEnd ? Math.max(0, -scroll) : Math.min(0, -scroll));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                beingDragged = false;
                // Read before the reset; a negative scroll means the header side was pulled.
                int pulled = Math.abs(getScrollY());
                scrollTo(0, 0);
                // A cancel never starts a refresh, however far the view was pulled.
                if (event.getAction() == MotionEvent.ACTION_UP && pulled >= pullThreshold) {
                    refreshing = true;
                    (pullFromEnd ? footer : header).setVisibility(View.VISIBLE);
                    callRefreshListener();
                }
                return true;
            }
            default:
                return true;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener == null) {
            return;
        }
        // A plain OnRefreshListener gets onRefresh for both ends.
        if (pullFromEnd && onRefreshListener instanceof PullToRefreshListener) {
            ((PullToRefreshListener<T>) onRefreshListener).onPullUp(this);
        } else {
            onRefreshListener.onRefresh(this);
        }
    }
}
