/*
 * Wraps a download task in a weak reference so it can be stored as a view tag without keeping the
 * task alive.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.base.utils;

import java.lang.ref.WeakReference;

class TaskRef {

    /**
     * get() returns null once the task has been collected.
     */
    private final WeakReference<BitmapDownloadTask> taskRef;

    public TaskRef(BitmapDownloadTask task) {
        taskRef = new WeakReference<BitmapDownloadTask>(task);
    }

    public BitmapDownloadTask get() {
        return taskRef.get();
    }
}
