/*
 * A network task that uploads the saved events of one DetectResult once the server config allows
 * it and enough events have built up. TaskFactory sets meta, events and store before the task is
 * queued. doExecute checks shouldDispatch and then compares meta.count with getDispatchCount.
 * dispatchEvents queries the reports from meta, hands them to store, and passes the returned count
 * back to meta.send.
 */
package com.lenovo.lps.reaper.sdk.task;

import android.util.Log;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.event.DetectReport;
import com.lenovo.lps.reaper.sdk.storage.MetaLoader;
import com.lenovo.lps.reaper.sdk.store.Storage;
import com.lenovo.lps.reaper.sdk.util.DetectResult;
import com.lenovo.lps.reaper.sdk.util.Logger;

public final class EventReportTask extends NetworkTask {

    private MetaLoader meta;

    private DetectResult events;

    private Storage store;

    /**
     * Synchronized on this task instance, so only one dispatch per instance runs at a time. Any
     * exception from query, storeReports or send is logged and swallowed.
     */
    private synchronized void dispatchEvents(final DetectResult events) {
        try {
            int count = 0;
            DetectReport[] reports = meta.query(events);
            count = store.storeReports(reports);
            meta.send(count, events);
            if (count == 0) {
                Logger.logInfo("EventReportTask", "no reported event.");
            }
        } catch (Exception ex) {
            Log.e("EventReportTask", "some error occured when dispatch. " + ex.getMessage());
        }
    }

    @Override
    public final void doExecute() {
        if (!ServerConfigStorage.getInstance().shouldDispatch(this.events)) {
            Logger.logInfo("EventReportTask", "not ready for reporting.");
            return;
        }
        DetectResult events = this.events;
        // For example, 3 stored events against a dispatch count of 5 stops here, while 5 or more
        // proceeds to dispatch.
        boolean readyForDispatch = meta.count(events) >= ServerConfigStorage.getInstance().getDispatchCount(events);
        if (!readyForDispatch) {
            Logger.logInfo("EventReportTask", "current number of events is not enough.");
            return;
        } else {
            dispatchEvents(this.events);
        }
    }

    /**
     * @param events
     *            the events to set
     */
    public final void setEvents(DetectResult events) {
        this.events = events;
    }

    /**
     * @param meta
     *            the meta to set
     */
    public final void setMeta(MetaLoader meta) {
        this.meta = meta;
    }

    /**
     * @param store
     *            the store to set
     */
    public final void setStore(Storage store) {
        this.store = store;
    }

}
