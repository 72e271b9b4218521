/*
 * A contract for a downloader of items of type V that reports progress through per-item listeners.
 * startDownload returns one of the three status constants. Listeners can be removed per item and
 * listener, per item, or all at once.
 */
package com.lenovo.vcs.weaverth.feed;

public interface VideoDownloadHandler<V> {
    final public int VIDEODOWNLOAD_STARTED = 1;
    final public int VIDEODOWNLOAD_INQUEUE = 2;
    final public int VIDEODOWNLOAD_NETWORKERR = 4;

    /**
     * Callbacks for the start, progress, finish or failure of one item's download.
     */
    public interface ProgressChangedListener<V> {
        public void onProgressChanged(V item, int percentage);
        public void onFinishedDownload(V item);
        public void onDownloadFailed(V item);
        public void onStartDownload(V item);
    }

    /**
     * 
     * @param item
     * @param listener
     * @return one of
     *         VIDEODOWNLOAD_STARTED,VIDEODOWNLOAD_INQUEUE,VIDEODOWNLOAD_NETWORKERR
     */
    public int startDownload(V item, ProgressChangedListener<V> listener);

    /* Guarantee will never receive call-back. */
    public void removeListener(V item, ProgressChangedListener<V> listener);

    public void removeListener(V item);
    
    /* clear the data when finish download*/
    public void clearDownload(V item);

    public void removeAllListener();

    /**
     * Returns the items whose downloads are currently in progress.
     */
    public V[] getDownloadingItems();
}
