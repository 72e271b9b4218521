/*
 * Waits half a second after the fade ends, then posts the remove message that makes HintWindow
 * dismiss the hint and show the next. An interrupt only shortens the wait.
 */
package com.lenovo.vcs.weaverth.profile.tools.hint;

class RemoveDelayThread extends Thread{
	
	final HintWindow hintWindow;
	private int delayMillis = 500;
	RemoveDelayThread(HintWindow hintWindow) {
		this.hintWindow = hintWindow;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(delayMillis);
		} catch (InterruptedException e) {
		}
		// HintWindow's remove message
		hintWindow.handler.sendEmptyMessage(2014062504);
	}
	
}
