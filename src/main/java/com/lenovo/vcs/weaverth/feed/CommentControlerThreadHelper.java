/*
 * Lazily creates one process-wide HandlerThread and hands out a Handler bound to its Looper, so
 * callers can post work to run in order off the UI thread. quit stops that looper and clears the
 * instance, so the next getInstance starts a fresh thread.
 */
package com.lenovo.vcs.weaverth.feed;

import android.os.Handler;
import android.os.HandlerThread;

public class CommentControlerThreadHelper {
    private static CommentControlerThreadHelper INSTANCE;

    private Handler mHandler;

    private CommentControlerThreadHelper() {
        HandlerThread handlerThread = new HandlerThread("VideoControlerThread");
        handlerThread.start();
        this.mHandler = new Handler(handlerThread.getLooper());
    }

    public static CommentControlerThreadHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (CommentControlerThreadHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommentControlerThreadHelper();
                }
            }
        }
        return INSTANCE;
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    public void quit() {
        this.mHandler.getLooper().quit();
        INSTANCE = null;
    }
}
