/*
 * Applies the pending visibility in mNewFlag to the big black view for audio-only calls, then
 * resets mNewFlag to -1 so the timer thread waits again.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

class DimTimerRunnable implements Runnable {
	private final DimTimerThread timerThread;

	DimTimerRunnable(DimTimerThread timerThread) {
		this.timerThread = timerThread;
	}

	@Override
	public void run() {
		if (timerThread.activity.mIsAudioOnlyCall) {
			timerThread.activity.mViewBigBlack
					.setVisibility(timerThread.activity.mNewFlag);
			timerThread.activity.mViewBigBlack.invalidate();
		}
		timerThread.activity.mNewFlag = -1;
	}
}
