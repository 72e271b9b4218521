package com.lenovo.vcs.weaverth.pulltorefresh;

import android.view.View;

/**
 * Called when the user has pulled a PullToRefreshBase far enough and let go.
 */
public interface OnRefreshListener<V extends View> {

    /**
     * Called from touch handling; the view is already in the refreshing state and its indicator
     * shows.
     */
    void onRefresh(PullToRefreshBase<V> refreshView);
}
