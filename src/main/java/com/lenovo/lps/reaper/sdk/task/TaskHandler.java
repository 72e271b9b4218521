/*
 * A single shared instance owning three fixed-size thread pools selected by an int: 0 and 1 each
 * have two threads, and 2 has one thread, so its tasks run one at a time in submission order. Each
 * pool has a bounded queue of 1000 waiting tasks. When a queue is full, submit throws
 * RejectedExecutionException; it is logged and the task is dropped. Any other pool type is ignored
 * without a log.
 */
package com.lenovo.lps.reaper.sdk.task;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.lenovo.lps.reaper.sdk.util.Logger;

public final class TaskHandler {

    private static TaskHandler instance = new TaskHandler();

    /**
     * Core and maximum size are equal, so the zero keep-alive never removes threads.
     */
    private final ThreadPoolExecutor netPool = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS, new LinkedBlockingQueue(
            1000));

    private final ThreadPoolExecutor dataPool = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS, new LinkedBlockingQueue(
            1000));

    private final ThreadPoolExecutor singlePool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue(1000));

    public static TaskHandler getInstance() {
        return instance;
    }

    public final void dispatch(int poolType, Runnable r) {
        switch (poolType) {
        case 0:
            try {
                // The returned Future is discarded, so an exception thrown inside a task stays in
                // the Future and is never logged here.
                this.netPool.submit(r);
            } catch (RejectedExecutionException e1) {
                Log.e("TaskHandler", "Too Many Task At a Time. Please Wait...");
            } catch (Exception ex) {
                Logger.logError("TaskHandler", ex.getMessage(), ex);
            }
            break;
        case 1:
            try {
                this.dataPool.submit(r);
            } catch (RejectedExecutionException e2) {
                Log.e("TaskHandler", "Too Many Task At a Time. Please Wait...");
            } catch (Exception ex) {
                Logger.logError("TaskHandler", ex.getMessage(), ex);
            }
            break;
        case 2:
            try {
                this.singlePool.submit(r);
            } catch (RejectedExecutionException e) {
                Log.e("TaskHandler", "Too Many Task At a Time. Please Wait...");
            } catch (Exception ex) {
                Logger.logError("TaskHandler", ex.getMessage(), ex);
            }
            break;
        default:
            break;
        }
    }

}
