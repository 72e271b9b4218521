/*
 * Times user-interface transitions and named durations, and reports them to WeaverBiRecorder. A
 * transition is measured in two calls: markLeaving stores the leaving activity and its uptime, and
 * a later onActivityArrived subtracts that time from the arrival time, reports the result and
 * clears the pending leave. Separately, three independent begin/end slots each time one named
 * span, and report only when the end name matches the begun name. All of this state lives in one
 * shared instance with no synchronization of its own.
 */
package com.lenovo.vcs.weaverth.bi;

import android.os.SystemClock;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class InterfaceRecorder {

    public static InterfaceRecorder getInstance() {
        return instance;
    }

    private InterfaceRecorder() {
    }

    /**
     * The duration is passed to recordActDur as a decimal string and is also logged.
     */
    private void reportTransition(String from, String to, long milliSeconds) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordActDur("", "PHONE",
                                                               from, to, Long.toString(milliSeconds), "", true);
        Logger.info(tag, "interfaces transition completed, from " + from
                             + " to " + to + ", time spent:" + milliSeconds);
    }

    private void reportDuration(String name, long milliSeconds) {
        // split takes a regular expression, so the dot is escaped to match a literal dot.
        final String field = "\\.";
        String[] displayName = null;

        displayName = name.split(field);

        // Keeps only the last dot-separated segment, e.g. "com.example.MainActivity" becomes
        // "MainActivity"; a name with no dot is left unchanged.
        if (displayName != null && displayName.length > 1) {
            name = displayName[displayName.length - 1];
        }

        // The same name and duration go to both the page-view and page-list records, differing
        // only in the final flag.
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordPageView(name,
                                                                      milliSeconds + "", true);

        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordPageList(name,
                                                                      milliSeconds + "", false);
    }

    private void clearLeaving() {
        leavingActivity = null;
        leaveTime = -1;
    }

    public void onActivityArrivedNow(String activity) {
        onActivityArrived(activity, SystemClock.uptimeMillis(), false);
    }

    public void onActivityArrived(String arrivedActivity, long arrivedTime, boolean force) {
        // Without a pending leave, a non-forced arrival reports nothing; it only logs when it
        // differs from the last recorded arrival.
        if (leavingActivity == null && !force) {
            if (this.arrivedActivity != null && !this.arrivedActivity.equals(arrivedActivity)) {
                Logger.debug(tag, "no leaving activity, arriving: "
                                     + arrivedActivity);
            }
            return;
        }

        if (arrivedActivity != leavingActivity) {
            this.arrivedActivity = arrivedActivity;

            // Worked example: a leave marked at uptime 1000 and an arrival at 1350 report a
            // transition of 350 ms.
            long milliSeconds = arrivedTime - leaveTime;
            reportTransition(leavingActivity, arrivedActivity, milliSeconds);
        }

        // Clearing afterwards means a marked leave is consumed by one arrival and not reported
        // again.
        clearLeaving();
    }

    public boolean markLeaving(String leaveActivity, long t) {
        if (leavingActivity != null) {
            if (!leavingActivity.equals(leaveActivity)) {
                Logger.debug(tag, "overrided leaving activity: " + leavingActivity + ", new: " + leaveActivity);
            }
        }

        // Marking the same activity again returns false and keeps the first leave time, so
        // repeated leave events do not shorten the measured transition; a different activity
        // replaces both the pending name and its time.
        if (leaveActivity.equals(leavingActivity)) {
            return false;
        }

        leavingActivity = leaveActivity;
        leaveTime = t;

        return true;
    }

    /**
     * Drops any pending leave and forgets the last arrival, so the next non-forced arrival is
     * ignored until a leave is marked.
     */
    public void reset() {
        clearLeaving();
        arrivedActivity = null;
    }

    public void onActivityLeft(String leavingActivity) {
        markLeaving(leavingActivity, SystemClock.uptimeMillis());
    }

    /**
     * Calling begin again before end restarts the span and replaces its name.
     */
    public void beginTimingFirst(String name) {
        timingStartFirst = SystemClock.uptimeMillis();
        timingNameFirst = name;
    }

    /**
     * Ends only the span begun under an equal name; a mismatch or null is ignored and leaves the
     * span running. Resetting the fields afterwards stops a second end call from reporting again.
     */
    public void endTimingFirst(String name) {
        if (timingNameFirst == null || name == null) {
            return;
        }

        if (!timingNameFirst.equals(name)) {
            return;
        }

        long milliSeconds = SystemClock.uptimeMillis() - timingStartFirst;
        reportDuration(name, milliSeconds);

        timingStartFirst = -1;
        timingNameFirst = null;
    }

    /**
     * A second slot with the same rules as the first, so two spans can be timed independently.
     */
    public void beginTimingSecond(String name) {
        timingStartSecond = SystemClock.uptimeMillis();
        timingNameSecond = name;
    }

    public void endTimingSecond(String name) {
        if (timingNameSecond == null || name == null) {
            return;
        }

        if (!timingNameSecond.equals(name)) {
            return;
        }

        long milliSeconds = SystemClock.uptimeMillis() - timingStartSecond;
        reportDuration(name, milliSeconds);

        timingStartSecond = -1;
        timingNameSecond = null;
    }

    /**
     * A third slot with the same rules, independent of the other two.
     */
    public void beginTimingThird(String name) {
        timingStartThird = SystemClock.uptimeMillis();
        timingNameThird = name;
    }

    public void endTimingThird(String name) {
        if (timingNameThird == null || name == null) {
            return;
        }

        if (!timingNameThird.equals(name)) {
            return;
        }

        long milliSeconds = SystemClock.uptimeMillis() - timingStartThird;
        reportDuration(name, milliSeconds);

        timingStartThird = -1;
        timingNameThird = null;
    }

    private static InterfaceRecorder instance = new InterfaceRecorder();

    private String tag = "WeaverInterfaceRecorder";

    // transition-related variables
    private String leavingActivity = null;
    /**
     * Together with a null leavingActivity, -1 means no leave is pending.
     */
    private long leaveTime = -1;
    private String arrivedActivity = null;

    // duration-related variables
    private long timingStartFirst = -1;
    private String timingNameFirst = null;

    private long timingStartSecond = -1;
    private String timingNameSecond = null;

    private long timingStartThird = -1;
    private String timingNameThird = null;
}
