/*
 * Singleton that runs at most one download at a time per video URL and passes its progress,
 * completion and failure to every listener registered for that URL. startDownload registers the
 * listener; for the first listener of a URL it also adds the item to downloadingItems and submits
 * a DownLoadVideoFeedOp. The TransferCallback built in startDownloadTask then reports progress
 * through onItemInserted, and success through onItemAdded after marking the item downloaded in the
 * FeedList provider. Failure is reported through onDownloadFailed. Both maps are guarded by the
 * sequencer's monitor, and after success or failure the URL's listeners are forgotten so a later
 * startDownload begins afresh.
 */
package com.lenovo.vcs.weaverth.feed;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.FlashContent.FeedList;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.op.DownLoadVideoFeedOp;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.account.TransferCallback;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.HashMap;
import java.util.Vector;

public class VideoDownloadSequencer implements ItemStore {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static VideoDownloadSequencer instance = new VideoDownloadSequencer();

    /**
     * Video URL to listeners; a present key means a download for that URL is under way, even when
     * its vector has been emptied by removeListener.
     */
    HashMap<Object, Vector<ItemListener<FeedItem>>> listenersByKey = new HashMap<Object, Vector<ItemListener<FeedItem>>>();

    /**
     * The FeedItem each listener registered with, handed back to it in every callback; a listener
     * registered twice keeps only the latest item.
     */
    HashMap<ItemListener<FeedItem>, FeedItem> itemByListener = new HashMap<ItemListener<FeedItem>, FeedItem>();

    // 保持的为正在下载的feeditem
    Vector<FeedItem> downloadingItems = new Vector<FeedItem>();

    public static ItemStore<FeedItem> getInstance() {
        return instance;
    }

    /**
     * Items that share a video URL share one download and one listener vector; a null URL is a
     * valid HashMap key too.
     */
    final Object getKey(FeedItem item) {
        return item.getVideoUrl();
    }

    /**
     * Drops the key and the item entries of its listeners; the caller must hold the lock.
     */
    private void forgetListeners(Object key) {
        Vector<ItemListener<FeedItem>> listeners = listenersByKey.remove(key);
        if (listeners == null) {
            return;
        }
        for (ItemListener<FeedItem> listener : listeners) {
            FeedItem mapped = itemByListener.get(listener);
            Object mappedKey = (mapped == null) ? null : getKey(mapped);
            // Only entries still mapped to this URL are dropped, so a listener that has since
            // registered for another URL keeps that mapping.
            if (mapped != null && (key == null ? mappedKey == null : key.equals(mappedKey))) {
                itemByListener.remove(listener);
            }
        }
    }

    /**
     * Builds the transfer description and callback, then queues the op; it runs inside
     * startDownload's lock, so callbacks cannot notify before the first listener has been added.
     */
    private void startDownloadTask(final FeedItem item) {
        Log.d("VideoDownloadSequencer", "removeListener:" + item.getTid());
        final Object key = getKey(item);

        // The feed's tid names the transfer task, and the declared video size becomes the total
        // used for progress.
        VideoFileInfo fileInfo = new VideoFileInfo(item.getTid(), item.getVideoUrl());
        fileInfo.setTotalSize(item.getVideoSize());
        fileInfo.setServerUrl(item.getVideoUrl());
        final Context context = YouyueApplication.getAppContext();
        // Each callback method locks the callback object, so messages and status updates from the
        // transfer run one at a time; the sequencer lock is taken inside for the maps.
        TransferCallback ul = new TransferCallback() {
            @Override
            public void notifyMessage(String accountId, String taskId, String message) {
                synchronized (this) {
                    Log.d("vdtrace", "download finsh... this = " + this);
                    // A null message means success; any non-null message is handled as a failure.
                    if (message == null) {
                        item.setIsVideoDownloaded(1);
                        item.setVideoLocalPath(null);
                        Log.d("vdtrace", "download ok...");

                        AccountDetailInfo user = (new AccountServiceImpl(
                                YouyueApplication.getAppContext())).getCurrentAccount();
                        ContentValues values = new ContentValues();
                        values.put("video_is_downloaded", 1);
                        values.put("video_local_path", (String) null);
                        // Persists the downloaded flag on the FeedList row matching the item's
                        // object id and the current account, so the state survives a reload.
                        context.getContentResolver().update(FeedList.CONTENT_URI,
                                values,
                                "object_id =? AND account_id =?",
                                new String[] {
                                        String.valueOf(item.getObjectId()),
                                        user.getUserId()
                                });
                        Log.d("vdtrace", "download video success tid = " + item.getTid());

                        synchronized (VideoDownloadSequencer.this) {
                            Vector<ItemListener<FeedItem>> listeners = listenersByKey
                                    .get(key);
                            if ((listeners != null) && !listeners.isEmpty()) {
                                // Iterating a copy lets a listener call removeListener from inside
                                // its callback without changing the vector under the loop.
                                ItemListener<FeedItem>[] list = listeners
                                        .toArray(new ItemListener[0]);

                                for (int i = 0; i < list.length; i++) {
                                    ItemListener<FeedItem> listener = list[i];
                                    listener.onItemAdded(itemByListener.get(listener));
                                }
                            }
                            // Removing the key lets a later startDownload for the same URL start a
                            // fresh download; itemByListener entries for this URL are dropped too.
                            forgetListeners(getKey(item));
                        }
                    } else {
                        synchronized (VideoDownloadSequencer.this) {
                            Vector<ItemListener<FeedItem>> listeners = listenersByKey.get(key);
                            if ((listeners != null) && !listeners.isEmpty()) {
                                ItemListener<FeedItem>[] list = listeners
                                        .toArray(new ItemListener[0]);

                                for (int i = 0; i < list.length; i++) {
                                    ItemListener<FeedItem> listener = list[i];
                                    listener.onDownloadFailed(itemByListener.get(listener));
                                }
                            }
                            forgetListeners(getKey(item));
                        }
                        Log.d("vdtrace1", "download fail");
                    }
                    // Once removed, any late status report for this item is ignored by the check
                    // in notifyStatus.
                    downloadingItems.remove(item);
                }
            }

            @Override
            public void notifyStatus(String accountId, String taskId, int percentage) {
                synchronized (this) {

                    Log.d("vdtrace1", "download percentage = " + percentage
                            + " currentProgress = " + item.getProgress());
                    // Drops status reports for items that already finished or failed.
                    if (downloadingItems.indexOf(item) == -1) {
                        return;
                    }
                    // Only rising values in 1..100 are passed on: with stored progress 40, a
                    // report of 35 or 40 is dropped and 41 is forwarded; 0 and 101 are always
                    // dropped.
                    if (percentage < 1 || percentage > 100 || percentage <= item.getProgress()) {
                        return;
                    }
                    if (percentage == 100) {
                        Log.d("vdtrace1", "download percentage 100");
                    }

                    synchronized (VideoDownloadSequencer.this) {
                        Vector<ItemListener<FeedItem>> listeners = listenersByKey
                                .get(key);

                        ItemListener<FeedItem>[] list = listeners
                                .toArray(new ItemListener[0]);

                        for (int i = 0; i < list.length; i++) {
                            ItemListener<FeedItem> listener = list[i];
                            listener.onItemInserted(itemByListener.get(listener), percentage);
                        }
                    }
                    // Stored after the listeners run, and the next report must exceed this value.
                    item.setProgress(percentage);
                }
            }
        };

        // 启动下载
        fileInfo.registerUiListener(ul);
        DownLoadVideoFeedOp task = new DownLoadVideoFeedOp(context, fileInfo);
        // The op is queued on ViewDealer's executor; this method returns without waiting for it.
        ViewDealer.getVD().submit(task);

    }

    /**
     * Always returns 1. Only the first listener for a URL starts a transfer; later callers,
     * including rows rebinding to an item already downloading, simply join the existing listener
     * vector.
     */
    public int startDownload(FeedItem item, ItemListener<FeedItem> listener) {
        Log.d("VideoDownloadSequencer", "startDownload:" + item.getTid() + ", listener:" + listener);
        Object key = getKey(item);
        int ret = 0;
        synchronized (this) {
            Vector<ItemListener<FeedItem>> listeners = listenersByKey.get(key);
            if (listeners == null) {
                listeners = new Vector<ItemListener<FeedItem>>();
                listenersByKey.put(key, listeners);
                downloadingItems.add(item);
                startDownloadTask(item);
            }
            listeners.add(listener);
            itemByListener.put(listener, item);
            ret = 1;
        }
        return ret;
    }

    @Override
    public int startDownload(Object item, ItemListener listener) {
        return startDownload((FeedItem)item, listener);
    }

    @Override
    public Object[] toArray() {
        return getDownloadingItemArray();
    }

    /**
     * Leaves the URL key in place even when its vector becomes empty, so the running download
     * continues and a later startDownload attaches to it instead of starting a new one.
     */
    public void removeListener(FeedItem item, ItemListener<FeedItem> listener) {
        Log.d("VideoDownloadSequencer", "removeListener:" + item.getTid() + ", listener:" + listener);
        Object key = getKey(item);
        synchronized (this) {
            Vector<ItemListener<FeedItem>> listeners = listenersByKey.get(key);
            if (listeners != null) {
                listeners.remove(listener);
                itemByListener.remove(listener);
            }
        }
    }

    @Override
    public void removeListener(Object item, ItemListener listener) {
        removeListener((FeedItem)item, listener);
    }

    public FeedItem[] getDownloadingItemArray() {
        // Copy taken from the synchronized Vector; later changes do not affect the returned array.
        return downloadingItems.toArray(new FeedItem[0]);
    }

}
