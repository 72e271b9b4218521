package com.lenovo.vcs.weaverth.pulltorefresh;

import android.view.View;

/**
 * A refresh listener that tells the two ends apart: onRefresh for a pull from the start,
 * onPullUp for a pull from the end.
 */
public interface PullToRefreshListener<V extends View> extends OnRefreshListener<V> {

    /**
     * Called instead of onRefresh, with the view already refreshing and its footer showing.
     */
    void onPullUp(PullToRefreshBase<V> refreshView);
}
