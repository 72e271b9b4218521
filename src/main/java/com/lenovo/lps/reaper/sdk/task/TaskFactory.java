/*
 * Builds the save, report and config tasks and hands each one the shared MetaLoader and, for
 * report tasks, the Storage. setMeta and setStore must be called before any create method, or the
 * tasks get nulls. Save and config tasks get the factory itself so they can create follow-up
 * tasks.
 */
package com.lenovo.lps.reaper.sdk.task;

import com.lenovo.lps.reaper.sdk.event.DetectReport;
import com.lenovo.lps.reaper.sdk.storage.MetaLoader;
import com.lenovo.lps.reaper.sdk.store.Storage;
import com.lenovo.lps.reaper.sdk.util.DetectResult;
import com.lenovo.lps.reaper.sdk.util.DetectType;

public final class TaskFactory {

    private MetaLoader meta;

    private Storage store;

    /**
     * The string becomes the task's host; this task gets no Storage.
     */
    public final Runnable createConfigTask(String res, DetectType et) {
        TrafficDetectTask task = new TrafficDetectTask();
        task.setType(et);
        task.setHost(res);
        task.setMeta(meta);
        task.setFactory(this);
        return task;
    }

    public final Runnable createReportTask(DetectResult events) {
        EventReportTask task = new EventReportTask();
        task.setMeta(meta);
        task.setEvents(events);
        task.setStore(store);
        return task;
    }

    public final Runnable createSaveTask(final DetectReport report) {
        EventSaveTask task = new EventSaveTask();
        task.setEvent(report);
        task.setMeta(meta);
        task.setFactory(this);
        return task;
    }

    public final void setMeta(MetaLoader meta) {
        this.meta = meta;
    }

    public final void setStore(Storage store) {
        this.store = store;
    }

}
