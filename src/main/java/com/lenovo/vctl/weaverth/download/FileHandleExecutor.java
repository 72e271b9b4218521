/*
 * Keeps one static fixed pool of two threads, each named file_handle_thread, for block download
 * tasks. createExecutor force-stops any previous pool before building a new one, so only the
 * latest caller's tasks keep running.
 */
package com.lenovo.vctl.weaverth.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FileHandleExecutor {
    private static ExecutorService executor = null;

    public static synchronized void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public static synchronized ExecutorService createExecutor() {
        if (executor != null) {
            // shutdownNow interrupts the older pool's running tasks and drops its queued ones.
            executor.shutdownNow();
            executor = null;
        }
        executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("file_handle_thread");
                return thread;
            }
        });
        return executor;
    }
}
