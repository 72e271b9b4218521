/*
 * Row source for the wheels: the row count, the text at an index, and the index for a given item.
 */
package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
    int getItemIndex(int item);
}
