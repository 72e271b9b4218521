/*
 * Base for runnable push tasks: run calls the subclass's doRun, reads the version through
 * getNewVersion and hands both to the handler if one is set. A RuntimeException from any of these
 * steps is logged and the handler is then skipped.
 */
package com.lenovo.vctl.weaverth.push2;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

/**
 * Push task for handling push message.
 */
public abstract class IPushTask<T> implements Runnable {

    protected static final String TAG = "IPushTask";
    protected String mPushMessage;
    protected UpdateVersion version;

    public IPushTask(String mPushMessage) {
        this.mPushMessage = mPushMessage;
    }

    //处理获取到的该push任务
    protected abstract T doRun();
    IPushTaskHandler handler;
    protected UpdateVersion getNewVersion() {
        return version;
    }

    @Override
    public void run() {
        T t = null;
        try {
            t = doRun();
            UpdateVersion newVersion = getNewVersion();
            if (handler != null) {
                handler.postHandle(t, newVersion);
            }
        } catch (RuntimeException e) {
            Logger2.exception(TAG, "Exception when run task.", e);
        }
    }
}
