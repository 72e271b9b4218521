package com.lenovo.lps.reaper.sdk.storage;

import com.lenovo.lps.reaper.sdk.event.DetectReport;
import com.lenovo.lps.reaper.sdk.util.DetectResult;
import com.lenovo.lps.reaper.sdk.util.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The events waiting to be sent, one queue per priority level, oldest first.
 */
public final class EventStore implements Tracker {
	/**
	 * The cap applies to each level on its own.
	 */
	private static final int MAX_EVENTS = 1000;

	private final List<List<DetectReport>> queues = new ArrayList<List<DetectReport>>();

	public EventStore() {
		// Queues are indexed by DetectResult ordinal, so the enum's order must not change while
		// events are held.
		for (int i = 0; i < DetectResult.values().length; i++) {
			queues.add(new ArrayList<DetectReport>());
		}
	}

	/**
	 * Drops the first n events of the level: they have been sent.
	 */
	@Override
	public synchronized boolean setLevelEnabled(int n, DetectResult result) {
		List<DetectReport> q = queues.get(result.ordinal());
		// n must not be negative. An n above the queue size drops only what is there.
		int count = Math.min(n, q.size());
		q.subList(0, count).clear();
		return count > 0;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Keeps the event; past MAX_EVENTS the oldest of its level is dropped.
	 */
	@Override
	public synchronized void report(DetectReport detectReport) {
		List<DetectReport> q = queues.get(detectReport.getResult().ordinal());
		// E.g. the 1001st event of a level pushes out that level's oldest.
		if (q.size() >= MAX_EVENTS) {
			q.remove(0);
		}
		q.add(detectReport);
	}

	@Override
	public synchronized DetectReport[] getSessions(DetectResult result) {
		List<DetectReport> q = queues.get(result.ordinal());
		// A copy, so it can be sent while new events are added. Those go to the end, so dropping
		// the first n afterwards removes only the ones sent.
		return q.toArray(new DetectReport[q.size()]);
	}

	@Override
	public synchronized int countSessions(DetectResult result) {
		return queues.get(result.ordinal()).size();
	}

	@Override
	public synchronized void reset() {
		for (List<DetectReport> q : queues) {
			q.clear();
		}
	}
}
