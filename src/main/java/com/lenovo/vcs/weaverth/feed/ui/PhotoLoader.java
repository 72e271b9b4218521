/*
 * Starts a background HandlerThread in the constructor and keeps a Handler on its looper for
 * posting work, along with the activity and a queue of LePhotoInfo items. quit stops the thread's
 * looper, after which work posted to workerHandler no longer runs.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.os.Handler;
import android.os.HandlerThread;

import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.photo.LePhotoInfo;

import java.util.LinkedList;
import java.util.Queue;

public class PhotoLoader {

    private YouyueAbstratActivity activity;

    private HandlerThread workerThread;

    private Handler workerHandler;

    private Queue<LePhotoInfo> pendingPhotos = new LinkedList<LePhotoInfo>();

    public PhotoLoader(YouyueAbstratActivity activity) {
        this.activity = activity;
        workerThread = new HandlerThread("");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Ends the background thread; the activity calls it when destroyed.
     */
    public void quit() {
        workerThread.quit();
    }

}
