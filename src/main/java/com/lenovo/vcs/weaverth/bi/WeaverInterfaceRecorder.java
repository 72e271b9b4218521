/*
 * Measures how long the user stays on each screen and reports the timings through WeaverRecorder.
 * One path pairs recordLeave with the next recordEnter and reports a from/to transfer with the
 * uptime that passed between them. The other path keeps three independent start slots, for
 * activity, page and page view; the matching recordLeave… call reports the elapsed time against
 * the last segment of the dotted name. All state lives in a single eagerly created instance whose
 * fields are not synchronised.
 */
package com.lenovo.vcs.weaverth.bi;

import android.os.SystemClock;

import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.base.util.Log;

public class WeaverInterfaceRecorder {
	private String TAG = "WeaverInterfaceRecorder";
	
	private static WeaverInterfaceRecorder inst = new WeaverInterfaceRecorder();
	/**
	 * Name of the screen being left, set by recordLeave and reset by clear once recordEnter has
	 * used it; null means no leave is pending.
	 */
	private String panelName = null;
	private long leaveTime = -1;
	/**
	 * Destination of the last recorded transfer, used only to decide whether an unmatched arrival
	 * is logged.
	 */
	private String lastRecord = null;

    /**
     * 记住界面停留相关时间
     */
    private long enterActivityTime = -1;
    private String currActivity = null;
    private long enterPageTime = -1;
    private String currPage = null;
    private long enterPageViewTime = -1;
    private String currPageView = null;

	public static WeaverInterfaceRecorder getInstance() {

		return inst;
	}

	/**
	 * For example, recordLeave("A", 1000) returns true, and a later recordLeave("A", 1200) returns
	 * false and keeps 1000. A leave with a different name replaces the pending one and logs the
	 * override.
	 */
	public boolean recordLeave(String pn, long ts) {
		if (panelName != null && !panelName.equals(pn)) {
			Log.d(TAG, "overrided leaving activity: " + panelName + ", new: " + pn);
		}
		if (pn.equals(panelName)) {
			return false;
		}
		panelName = pn;
		leaveTime = ts;
		return true;
	}

	public void recordEnter(String pn) {
		recordEnter(pn, SystemClock.uptimeMillis(), false);
	}

	public void recordEnter(String pn, long ts, boolean initEvent) {
		// With no pending leave, a normal arrival is ignored; only an init event gets through, and
		// it records a transfer from null.
		if (panelName == null) {
			if (initEvent == false) {
				if (lastRecord != null && !lastRecord.equals(pn)) {
					Log.d(TAG, "no leaving activity, arriving: " + pn);
				}
				return;
			}
		}

		// Compared by reference, so the transfer is skipped only when pn is the same object as
		// panelName. Continuing the example above, recordEnter("B", 1450, false) reports A to B
		// with 450 ms.
		if (pn != panelName) {
			lastRecord = pn;
			recordInterfaceTransfer(panelName, pn, ts - leaveTime);
		}

		clear();
	}

	public void recordLeave(String pn) {
		recordLeave(pn, SystemClock.uptimeMillis());
	}

    public void recordEnterActivity(String act) {
        enterActivityTime = SystemClock.uptimeMillis();
        currActivity = act;
    }

    public void recordLeaveActivity(String act) {
        if (currActivity != null && act != null && currActivity.equals(act)) {
            // The time is measured from the latest recordEnterActivity. A second enter before the
            // leave overwrites the start, and the leave is reported only if the names are equal.
            recordPageView(act, SystemClock.uptimeMillis() - enterActivityTime);
            enterActivityTime = -1;
            currActivity = null;
        }
    }

    public void recordEnterPage(String page) {
        enterPageTime = SystemClock.uptimeMillis();
        currPage = page;
    }

    public void recordLeavePage(String page) {
        if (currPage != null && page != null && currPage.equals(page)) {
            recordPageView(page, SystemClock.uptimeMillis() - enterPageTime);
            enterPageTime = -1;
            currPage = null;
        }
    }

    public void recordEnterPageView(String pageView) {
        enterPageViewTime = SystemClock.uptimeMillis();
        currPageView = pageView;
    }

    public void recordLeavePageView(String pageView) {
        if (currPageView != null && pageView != null && currPageView.equals(pageView)) {
            recordPageView(pageView, SystemClock.uptimeMillis() - enterPageViewTime);
            enterPageViewTime = -1;
            currPageView = null;
        }
    }

	private void recordInterfaceTransfer(String from, String to, long timespent) {
		WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordActDur(
				"", "PHONE",
				from, to, Long.toString(timespent), 
				"", true);

		Log.i(TAG, "interfaces transition completed, from " +
				from + " to " + to + ", time spent:" + timespent);
	}

    private void recordPageView(String act, long time) {
        String page = act;
        // "com.x.MainActivity" is reported as "MainActivity", while a name without dots is kept
        // whole, because split then returns a single token.
        String[] tokens = act.split("\\.");
        if (null != tokens && tokens.length > 1) {
            page = tokens[tokens.length - 1];
        }
        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordPageView(page,
                time + "", true);
        WeaverRecorder.getInstance(YouyueApplication.getYouyueAppContext()).recordPageList(page, time + "", false);
    }

	private void clear() {
		panelName = null;
		leaveTime = -1;
	}

	/**
	 * Also forgets lastRecord, so the next unmatched arrival is dropped without the log message.
	 */
	public void purge() {
		clear();
		lastRecord = null;
	}

	private WeaverInterfaceRecorder() {

	}
}
