package com.lenovo.vcs.weaverth.feed;

/**
 * Wraps a collection of items to allow observation of its changes.
 */
public interface ItemStore<V> {
  /**
   * Starts (or joins) the download of an item; listener hears its progress.
   *
   * @param item New item.
   * @param listener Listener.
   *
   * @return  The index of the joined download.
   */
  int startDownload(V item, ItemListener<V> listener);

  /**
   * Stops listening to the download of an item.
   *
   * @param item Item downloaded.
   * @param listener Listener.
   */
  void removeListener(V item, ItemListener<V> listener);

  /**
   * Provides a snapshot of the items in the collection.
   */
  V[] toArray();
  
}
