package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

/**
 * Numeric Wheel scrolled listener interface
 */
public interface MyListScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param MyListView the MyListView view whose state has changed.
     */
    void onScrollingStarted(MyListView MyListView);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param MyListView the MyListView view whose state has changed.
     */
    void onScrollingFinished(MyListView MyListView);
}
