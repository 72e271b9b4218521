/*
 * Saves one event and may then trigger a report. run polls every second until meta is ready, then
 * calls the beforeSave hook and hands the event to meta.dispatch. If the network is available and
 * tracking is not paused, it queues a report task for the event's result on the single-thread
 * pool. Meta, factory and event must be set before run.
 */
package com.lenovo.lps.reaper.sdk.task;

import android.util.Log;

import com.lenovo.lps.reaper.sdk.device.DeviceInfo2;
import com.lenovo.lps.reaper.sdk.event.DetectReport;
import com.lenovo.lps.reaper.sdk.storage.MetaLoader;
import com.lenovo.lps.reaper.sdk.util.Logger;
import com.lenovo.lps.reaper.sdk.util.NetworkState;

public class EventSaveTask implements Runnable {

    private MetaLoader meta;

    private TaskFactory factory;

    protected DetectReport event;


    /**
     * A hook for subclasses that runs after meta is ready and before the event is stored, so it
     * can change the event.
     */
    protected void beforeSave() {
    }

    /**
     * @param e
     *            the event to set
     */
    public final void setEvent(DetectReport e) {
        this.event = e;
    }

    /**
     * @param factory
     *            the factory to set
     */
    public final void setFactory(TaskFactory factory) {
        this.factory = factory;
    }

    /**
     * @param meta the meta to set
     */
    public final void setMeta(MetaLoader meta) {
        this.meta = meta;
    }

    @Override
    public void run() {
        while (!this.meta.isReady()) {
            try {
                Logger.logInfo("EventSaveTask", "waiting for meta loading");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("EventSaveTask", "InterruptedException when waiting meta loading.");
            }
        }
        this.beforeSave();
        // store event in the meta store.
        meta.dispatch(this.event);
        if (NetworkState.isNetworkAvailable() && !DeviceInfo2.getInstance().isTrackingPaused()) {
            // Pool type 2 is TaskHandler's single-thread pool, so report tasks run one at a time
            // in the order they are queued.
            TaskHandler.getInstance().dispatch(2, factory.createReportTask(this.event.getResult()));
        }

    }

}
