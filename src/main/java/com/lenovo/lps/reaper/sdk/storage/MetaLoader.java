/*
 * Forwards each call to a Tracker set through setTarget, which must be called before send,
 * dispatch, query, count or isReady; only stop tolerates a missing target.
 */
package com.lenovo.lps.reaper.sdk.storage;

import com.lenovo.lps.reaper.sdk.event.DetectReport;
import com.lenovo.lps.reaper.sdk.util.DetectResult;
import com.lenovo.lps.reaper.sdk.util.Tracker;

public final class MetaLoader {

	private Tracker target;

	public final void stop() {
		if(target != null){
			target.reset();
		}
	}

	public final void send(int k, DetectResult dr) {
        // A k of zero or less is ignored.
        if(k > 0)
            target.setLevelEnabled(k, dr);

	}

	public final void dispatch(DetectReport r) {
		target.report(r);
	}

	public final void setTarget(Tracker t) {
		target = t;
	}

	public final DetectReport[] query(DetectResult d) {
		return target.getSessions(d);
	}

	public final int count(DetectResult d) {
		return target.countSessions(d);

	}

	public final boolean isReady() {
		return target.isEnabled();
	}

}
