package com.lenovo.vcs.weaverth.pulltorefresh;

/**
 * Called when the last item of a pull-to-refresh list scrolls into view.
 */
public interface OnLastItemVisibleListener {

    /**
     * Called only after scrolling stops with the end in view, and only for list views.
     */
    void onLastItemVisible();
}
