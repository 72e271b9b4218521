/*
 * Measures the time between leaving one panel and entering the next, using one shared instance.
 * recordLeave stores a pending panel name and time. The next recordEnter with another name reports
 * the gap through WeaverRecorderForCall.recordActDur and clears the pending state, so calls are
 * expected in leave-then-enter order.
 */
package com.lenovo.vcs.weaver.biforcall;

import android.content.Context;
import android.os.SystemClock;

import com.lenovo.vctl.weaverth.base.util.Log;

public class WeaverInterfaceRecorder {
    private String TAG = "WeaverInterfaceRecorder";
    public static Context mContext;
    private String panelName = null;
    private long leaveTime = -1;

    private static WeaverInterfaceRecorder inst = new WeaverInterfaceRecorder();

    private String lastRecord = null;

    private WeaverInterfaceRecorder() {
    }

    private void clear() {
        panelName = null;
        leaveTime = -1;
    }

    /**
     * Each call replaces the static context used for every later report.
     */
    public static WeaverInterfaceRecorder getInstance(Context context) {
        mContext = context;
        return inst;
    }

    private void recordInterfaceTransfer(String fromPanel, String toPanel, long timeSpent) {
        WeaverRecorderForCall.getInstance(mContext).recordActDur("", "PHONE", fromPanel,
                toPanel, Long.toString(timeSpent), "", true);
        Log.i(TAG, "interfaces transition completed, from " + fromPanel + " to " + toPanel
                + ", time spent:" + timeSpent);
    }

    public void purge() {
        clear();
        lastRecord = null;
    }

    public void recordEnter(String panelName) {
        recordEnter(panelName, SystemClock.uptimeMillis(), false);
    }

    // Records the transition from the last left panel; "fill" forces recording even without a pending leave.
    public void recordEnter(String panelName, long enterTime, boolean fill) {
        // With fill true and nothing pending, the from-panel is null and leaveTime is -1, so
        // enterTime 5000 reports 5001.
        if (this.panelName != null || fill) {
            if (panelName != this.panelName) {
                lastRecord = panelName;
                // Example: leaving "A" at 1000 and entering "B" at 1300 reports A to B with 300.
                recordInterfaceTransfer(this.panelName, panelName, enterTime
                        - this.leaveTime);
            }
            clear();
        } else if (lastRecord != null && !lastRecord.equals(panelName)) {
           Log.d(TAG, "no leaving activity, arriving: " + panelName);
        }
    }

    public void recordLeave(String panelName) {
        recordLeave(panelName, SystemClock.uptimeMillis());
    }

    public boolean recordLeave(String panelName, long leaveTime) {
        if (this.panelName != null && !this.panelName.equals(panelName)) {
            Log.d(TAG, "overrided leaving activity: " + this.panelName + ", new: " + panelName);
        }

        // Repeating a leave for the already pending panel returns false and keeps the earlier
        // leave time.
        if (panelName.equals(this.panelName)) {
            return false;
        }
        this.panelName = panelName;
        this.leaveTime = leaveTime;
        return true;
    }
}
