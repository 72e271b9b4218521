/*
 * Loop that, while mNewFlag is not -1, posts DimTimerRunnable to the main handler and sleeps twice
 * VISABLEORGONTIME (1000 ms); when mNewFlag is -1 it waits on this thread object until notified.
 */
package com.lenovo.vcs.weaverth.videostream.activity;

class DimTimerThread extends Thread {
	final InCallActivity activity;

	public boolean isRunning = true;

	DimTimerThread(InCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (isRunning) {
			if (activity.mNewFlag != -1) {
				activity.getMainHandler().post(new DimTimerRunnable(this));
				try {
					Thread.sleep(Direction.VISABLEORGONTIME * 2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				synchronized (this) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
