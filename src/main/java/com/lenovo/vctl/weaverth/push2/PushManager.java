/*
 * Routes raw push messages to per-type handlers on a background thread. Callers first register an
 * IPushTaskHandler for each type string, then pass each incoming message to processOnlineMessage,
 * which queues a TaskRunner. The runner reads the message type with getMType and looks up the
 * handler for it. It then asks that handler for a task, runs the task's parse, and passes the
 * result together with the task's new version back to the handler's postHandle.
 */
package com.lenovo.vctl.weaverth.push2;

import android.util.Log;

import com.lenovo.vctl.weaverth.model.SipNotificationBasic;
import com.lenovo.vctl.weaverth.parse.handler.CompactOnlineNoticeHandler;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushManager {

    private static final String TAG = "PushManager";
    private static PushManager mPushManager;
    final HashMap<String, IPushTaskHandler> handlers = new HashMap<String, IPushTaskHandler>();
    private ExecutorService mTaskExecutor;

    private PushManager() {
        // A single worker thread, so messages are handled one at a time in the order they were
        // queued.
        mTaskExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Lazily creates the one shared instance; synchronized so that two concurrent first calls
     * cannot build two managers.
     */
    public static synchronized PushManager getManager() {
        if (mPushManager == null)
            mPushManager = new PushManager();
        return mPushManager;
    }

    public void registerHandler(String type, IPushTaskHandler handler) {
        // A second registration for the same type replaces the earlier handler.
        handlers.put(type, handler);
    }

    public void processOnlineMessage(String data) {
        Log.d(TAG, "push handling:" + data);
        TaskRunner tr = new TaskRunner();
        tr.original = data;
        mTaskExecutor.execute(tr);
    }

    /**
     * Returns the type of the first notification parsed from the message, or null when parsing
     * yields no notifications or throws.
     */
    final String getMType(String data) {
        String type = null;
        try {
            CompactOnlineNoticeHandler coHandler = new CompactOnlineNoticeHandler();
            List<SipNotificationBasic> resultList = coHandler.getDataList(data);
            if (null != resultList && !resultList.isEmpty()) {
                SipNotificationBasic no = resultList.get(0);
                type = no.getType();
            }
        } catch (Exception e) {
            Log.e(TAG, data + ":" + e.getMessage());
        }
        return type;
    }

    private class TaskRunner implements Runnable {
        String original;

        @Override
        public void run() {
            String mtype = getMType(original);
            if (null == mtype) {
                Log.d(TAG, "can not find the type for message: " + original);
                return;
            }
            IPushTaskHandler handler = handlers.get(mtype);
            if (null == handler) {
                Log.d(TAG, "can not find the handler for type: " + mtype);
                return;
            }
            IPushTask task = handler.generateTask(original);
            // The parse result is passed on even when doRun returned null after a parse failure.
            handler.postHandle(task.doRun(), task.getNewVersion());
        }
    }

}
