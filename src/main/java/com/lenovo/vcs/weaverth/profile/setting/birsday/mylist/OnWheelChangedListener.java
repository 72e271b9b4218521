/*
 * Receives a wheel with its previous and new item indexes after scrollToItem changes the item.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

public interface OnWheelChangedListener {
    
    void onChanged(MyListView wheel, int oldValue, int newValue);
}
