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
   * Notifies the download of an item failed.
   *
   * @param item Item whose download failed.
   */
  void onDownloadFailed(V item);

  /**
   * Notifies an item was inserted into a collection.
   *
   * @param item Item.
   * @param index Insertion index.
   */
  void onItemInserted(V item, int index);
}
