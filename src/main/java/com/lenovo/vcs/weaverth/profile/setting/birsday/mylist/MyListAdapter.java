package com.lenovo.vcs.weaverth.profile.setting.birsday.mylist;

/**
 * Date Picker adapter interface
 *
 */
public interface MyListAdapter extends WheelAdapter {
    /**
     * Item format
     * @param index the adapter item index
     * @return text the adapter item text
     */
    String getItem(final int index);

    /**
     * Items count
     * @return the size of list
     */
    int getItemsCount();

    /**
     * The Maximum length of items.
     * @return length of items
     */
    int getMaximumLength();
    
    /**
     * Get the index.
     */
    int getIndex(int value);
}
