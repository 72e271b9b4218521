package com.lenovo.vcs.weaverth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List with a pull-down header: pulling at the top past the header's height and letting go asks
 * the listener for a refresh. Subclasses make the header and change it at each step.
 */
public abstract class AbstractPullListView extends ListView {

    /** 0 done, 1 pulling, 2 pulled far enough to release, 3 refreshing. */
    private int state = 0;
    /**
     * False turns off both pulling and startRefresh.
     */
    private boolean refreshable = true;
    /**
     * -1 means no pull in progress; it is set only while the first row is visible.
     */
    private float startY = -1;
    private int headerHeight = 0;
    private View header;
    private Callback refreshListener;

    public AbstractPullListView(Context context) {
        super(context);
        init(context);
    }

    public AbstractPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        header = createHeaderView(context);
        if (header != null) {
            // measure(0, 0) measures UNSPECIFIED, giving the header's natural height before any
            // layout.
            header.measure(0, 0);
            headerHeight = header.getMeasuredHeight();
            // A negative top padding equal to the header's height hides it above the list.
            header.setPadding(0, -headerHeight, 0, 0);
            addHeaderView(header, null, false);
        }
    }

    /** The header view, made once when the list is built. */
    public View createHeaderView(Context context) {
        return null;
    }

    public abstract void changeHeaderForRelease();

    public abstract void changeHeaderForPull();

    public abstract void changeHeaderForRefresh();

    public abstract void changeHeaderForDone();

    /** Hides the header again after a refresh. */
    public void resetHeader() {
        state = 0;
        if (header != null) {
            header.setPadding(0, -headerHeight, 0, 0);
        }
        changeHeaderForDone();
    }

    public void setonRefreshListener(Callback listener) {
        this.refreshListener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * Changes only the header's look; state and refresh are untouched.
     */
    public void startSyncAnim() {
        changeHeaderForPull();
    }

    public void stopSyncAnim() {
        changeHeaderForDone();
    }

    /**
     * Shows the header and asks the listener for a refresh, as a release would; a list set not
     * refreshable (nothing more to load) asks for none, as it takes no pull.
     */
    public void startRefresh() {
        if (!refreshable) {
            return;
        }
        // State 3 makes onTouchEvent skip pull handling until resetHeader.
        state = 3;
        if (header != null) {
            header.setPadding(0, 0, 0, 0);
        }
        changeHeaderForRefresh();
        if (refreshListener != null) {
            // onFinish is the refresh request; it is sent only when a listener is set.
            refreshListener.onFinish();
        }
    }

    public void finishRefresh() {
        resetHeader();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During a refresh, touches go to the list alone.
        if (refreshable && header != null && state != 3) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when the touch starts with the first row visible.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A list reaching the top during the gesture starts the pull from that point.
                if (startY < 0 && getFirstVisiblePosition() == 0) {
                    startY = ev.getY();
                }
                if (startY >= 0) {
                    // the header follows half the finger's way down
                    int pull = (int) (ev.getY() - startY) / 2;
                    // A move up to or above startY changes neither state nor padding.
                    if (pull > 0) {
                        // With a 100 px header, state 2 needs a pull of 100, that is a 200 px
                        // finger move.
                        int next = pull >= headerHeight ? 2 : 1;
                        // The header callbacks run only when the state changes, not on every move.
                        if (next != state) {
                            state = next;
                            if (next == 2) {
                                changeHeaderForRelease();
                            } else {
                                changeHeaderForPull();
                            }
                        }
                        // A finger 160 px down gives pull 80; with a 100 px header the padding is
                        // -20 and 80 px show.
                        header.setPadding(0, pull - headerHeight, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing in state 2 refreshes and releasing in state 1 hides the header; state
                // 0 does nothing.
                if (state == 2) {
                    startRefresh();
                } else if (state == 1) {
                    resetHeader();
                }
                startY = -1;
                break;
            default:
                break;
            }
        }
        // super always gets the event, so the list still scrolls during a pull.
        return super.onTouchEvent(ev);
    }
}
