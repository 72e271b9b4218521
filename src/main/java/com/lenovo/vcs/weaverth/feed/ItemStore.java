package com.lenovo.vcs.weaverth.feed;

/**
 * Wraps a collection of items to allow observation of its changes.
 */
public interface ItemStore<V> {
  /**
   * Adds an item to the collection.
   *
   * @param item New item.
   * @param listener Listener.
   *
   * @return  The index of the joined item.
   */
  int insert(V item, ItemListener<V> listener);

  /**
   * Removes an item from the collection.
   *
   * @param item Item being removed.
   * @param listener Listener.
   */
  void remove(V item, ItemListener<V> listener);

  /**
   * Provides a snapshot of the items in the collection.
   */
  V[] toArray();
  
}
