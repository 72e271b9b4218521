/*
 * Process-wide singleton that shows remote images on SpeechBubbles. display accepts only http(s)
 * URLs, then looks in a 10-entry access-ordered LRU map, a weak-reference overflow map and finally
 * the decoded PNG file at the URL's hashed path. On a miss it starts a BitmapDownloadTask, or
 * queues it when three are already running; the task tags the bubble through a TaskRef so stale
 * results are dropped. Every request reschedules a full wipe of both memory caches ten seconds
 * later.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.webkit.URLUtil;

import com.lenovo.vcs.weaverth.relation.ui.chain.sprite2.SpeechBubble;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {

    static final String TAG = ImageLoader.class.getSimpleName();

    private static ImageLoader sInstance = new ImageLoader();

    /**
     * Guarded by its own monitor; tasks waiting for a free slot, taken from the end by
     * BitmapDownloadTask.
     */
    static ArrayList<BitmapDownloadTask> pendingTasks = new ArrayList<BitmapDownloadTask>();
    /**
     * Count of started, unfinished downloads, guarded by the ImageLoader instance monitor. It
     * rises in executeTask and in the promotion job, and falls in deliver or in cancelStaleTask,
     * never in both for the same task.
     */
    static int runningTasks = 0;

    Handler uiHandler;
    static final int Max_RUNNING_TASKS = 3;

    /**
     * Holds bitmaps evicted from lruCache; they stay reachable here only while something else
     * still references them.
     */
    static final ConcurrentHashMap<String, WeakReference<Bitmap>> weakCache =
            new ConcurrentHashMap<String, WeakReference<Bitmap>>(5);

    /**
     * Access-ordered, so get and put move an entry to the newest end and eviction removes the
     * least recently used.
     */
    private final HashMap<String, Bitmap> lruCache =
            new LinkedHashMap<String, Bitmap>(5, 0.75f, true) {

                private static final long serialVersionUID = 1L;

                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                    // On the 11th insert the eldest entry is evicted and demoted to weakCache
                    // rather than lost outright.
                    boolean del = (size() > 10);
                    if (del) {
                        weakCache.put(eldest.getKey(), new WeakReference<Bitmap>(eldest.getValue()));
                    }
                    return del;
                }
            };

    private final Handler clearHandler = new Handler();
    /**
     * Posted through clearHandler; scheduleClear cancels the previous posting first, so the wipe
     * happens ten seconds after the last request.
     */
    private final Runnable clearCacheTask = new Runnable() {
        @Override
        public void run() {
            clearCaches();
        }
    };
    
    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return sInstance;
    }
    
    /**
     * Reads the task from the bubble's tag; returns null for a null bubble, a tag of another type,
     * or a task that has already been collected.
     */
    static BitmapDownloadTask getTaskOf(SpeechBubble imageView) {
        if (imageView != null) {
            final Object tag = imageView.getTag();
            if (tag instanceof TaskRef) {
                return ((TaskRef) tag).get();
            }
        }
        return null;
    }
    
    /**
     * The context is ignored; the path is the relation directory plus the URL's hex hash, and
     * computing it creates that directory if needed.
     */
    String getCachePath(Context context, String url) {
        return RelationCacheDir.getRelationDir() + HashUtils.toHexHash(url);
    }
    
    void applyBitmap(SpeechBubble imageView, Bitmap bitmap) {
        imageView.setIcon(bitmap);
    }

    void putInCache(String url, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (lruCache) {
                lruCache.put(url, bitmap);
            }
        }
    }
    
    /**
     * Starts a download unless the same URL is already in flight for this bubble. The tag is set
     * before execution so isCurrent sees this task from the start.
     */
    private void executeTask(String url, SpeechBubble view) {
        try {
            if (cancelStaleTask(url, view)) {
                final BitmapDownloadTask task = new BitmapDownloadTask(this, url, view);
                view.setTag(new TaskRef(task));
                boolean exec = false;
                // Checking and incrementing under one lock means no more than Max_RUNNING_TASKS
                // are started through this path.
                synchronized (this) {
                    if (runningTasks < Max_RUNNING_TASKS) {
                        runningTasks++;
                        exec = true;
                    }
                }

                if (exec) {
                    task.execute(url);
                } else {
                    synchronized (pendingTasks) {
                        pendingTasks.add(task);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            e.printStackTrace();
        }
    }
    
    /**
     * Looks in memory first, then falls back to decoding the disk file; a cleared weak entry is
     * removed so the map does not fill with dead references.
     */
    private Bitmap getCached(String url) {
        Bitmap cached = null;
        synchronized (lruCache) {
            cached = lruCache.get(url);
            if (cached != null) {
                // Removing and re-putting moves the hit to the newest end of the LRU order.
                lruCache.remove(url);
                lruCache.put(url, cached);
                return cached;
            }
        }

        WeakReference<Bitmap> ref = weakCache.get(url);
        if (ref != null) {
            cached = ref.get();
            if (cached != null) {
                return cached;
            } else {
                weakCache.remove(url);
            }
        }

        cached = getBitmap(url);
        return cached;
    }
    
    /**
     * Returns null when the file is missing or cannot be decoded, or when decoding runs out of
     * memory.
     */
    private Bitmap decodeFile(String path) {
        Bitmap d = null;
        try {
            d = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Logger.error(TAG, e.toString());
        }
        return d;
    }
    
    /**
     * Returns false only when the bubble's current task already targets this URL, meaning the
     * caller should not start another. Otherwise any older task is dropped from the queue, or
     * cancelled if it was running, and the result is true.
     */
    private boolean cancelStaleTask(String url, SpeechBubble imageView) {
        final BitmapDownloadTask currentTask = getTaskOf(imageView);
        if (currentTask != null) {
            if (currentTask.url != null && currentTask.url.equals(url)) {
                return false;
            } else {
                boolean rc = false;
                synchronized (pendingTasks) {
                    rc = pendingTasks.remove(currentTask);
                }
                if (!rc) {
                    // Only reached when the task was not queued, so it is running; a successful
                    // cancel frees its slot here, since deliver skips the decrement for cancelled
                    // tasks.
                    rc = currentTask.cancel(true);
                    if (rc) {
                        synchronized (this) {
                            if (runningTasks > 0) {
                                runningTasks--;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
    
    final void clearCaches() {
        lruCache.clear();
        weakCache.clear();
    }
    
    private void scheduleClear() {
        clearHandler.removeCallbacks(clearCacheTask);
        clearHandler.postDelayed(clearCacheTask, 10000);
    }
    
    /**
     * Synchronously decodes the file saved for url; returns null for a null or empty URL or a
     * missing file.
     */
    public Bitmap getBitmap(String url) {
        if (url != null && !url.isEmpty()) {
            String path = getCachePath(null, url);
            return decodeFile(path);
        }
        return null;
    }
    
    public void display(String url, SpeechBubble imageView) {
        loadInto(url, imageView, false);
    }
    
    private void loadInto(String url, SpeechBubble imageView, boolean fakeLoad) {
        // Created lazily on the first call's thread, which is then where queued downloads are
        // started.
        if (uiHandler == null) {
            uiHandler = new Handler();
        }

        // Rejects any URL that is neither http nor https before touching caches or the network.
        if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
            Logger.warn(TAG, "invalid url:" + url);
            return;
        }

        scheduleClear();
        Bitmap cached = getCached(url);
        if (cached == null && !fakeLoad) {
            executeTask(url, imageView);
        }

        // Cancels any older task for a different URL so it cannot overwrite this image when it
        // finishes.
        if (cached != null) {
            cancelStaleTask(url, imageView);
            applyBitmap(imageView, cached);
        }
    }
}
