/*
 * Callbacks MyListView fires when a drag or animated scroll starts and when it settles.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

public interface OnWheelScrollListener {
    
    void onScrollStarted(MyListView wheel);
    
    void onScrollFinished(MyListView wheel);
}
