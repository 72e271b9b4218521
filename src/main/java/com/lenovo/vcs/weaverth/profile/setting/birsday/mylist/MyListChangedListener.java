package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

/**
 * Numeric Wheel changed listener interface
 */
public interface MyListChangedListener extends OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param MyListView the Wheel view
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(MyListView MyListView, int oldValue, int newValue);
}
