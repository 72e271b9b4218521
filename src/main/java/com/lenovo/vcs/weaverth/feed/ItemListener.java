package com.lenovo.vcs.weaverth.feed;

/**
 * Callbacks an ItemStore sends when items are added, removed or inserted at an index.
 */
public interface ItemListener<V> {
  /**
   * Notifies an item was added to the collection.
   *
   * @param item Added item.
   */
  void onItemAdded(V item);

  /**
   * Notifies an item was removed from the collection.
   *
   * @param item Removed item.
   */
  void onItemRemoved(V item);

  /**
   * Notifies an item was inserted into a collection.
   *
   * @param item Item.
   * @param index Insertion index.
   */
  void onItemInserted(V item, int index);
}
