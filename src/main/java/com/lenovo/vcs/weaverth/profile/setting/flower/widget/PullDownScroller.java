/*
 * Animates a PullDownView's pull offset by a given distance. Each run passes the change since the
 * previous frame to moveOffset and posts itself again until the Scroller finishes.
 */
package com.lenovo.vcs.weaverth.profile.setting.flower.widget;

import android.widget.Scroller;

class PullDownScroller implements Runnable {

	public PullDownScroller(PullDownView pulldownview) {
		pullDownView = pulldownview;
		scroller = new Scroller(pulldownview.getContext());
	}

	private void cancel() {
		pullDownView.removeCallbacks(this);
	}

	public void run() {
		boolean scrolling = scroller.computeScrollOffset();
		int x = scroller.getCurrX();
		float offset = lastX - x;		
		pullDownView.moveOffset(offset, false);

		if (scrolling) {
			lastX = x;
			pullDownView.post(this);
		} else {
			pullDownView.removeCallbacks(this);
		}
	}

	public void startScrolling(int start, int duration) {
		if (start == 0) {
			return;
		}

		cancel();
		lastX = 0;
		// Scrolling x to -start makes every delta lastX - x positive. For example, a start of 80
		// sends deltas that sum to +80, which carries an offset of -80 back to 0.
		scroller.startScroll(0, 0, -start, 0, duration);
		pullDownView.post(this);
	}

	final PullDownView pullDownView;
	private Scroller scroller;
	private int lastX;
}
