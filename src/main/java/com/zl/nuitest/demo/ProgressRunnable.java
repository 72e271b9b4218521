/*
 * Polls the native transcoder every 100 ms while the editor's editing flag is set and posts each
 * percent, capped at 256, to the handler. An interrupt from stopThreads ends the loop either
 * during the sleep or at the flag check.
 */
package com.zl.nuitest.demo;

import android.os.Message;

import com.lenovo.vctl.weaverth.common.log.Logger;

class ProgressRunnable implements Runnable {
	final VideoEditor owner;

	ProgressRunnable(VideoEditor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while (owner.editing) {
			int percent = 0;
			try {
				Thread.sleep(100);
				percent = NativeAveNui.getPercent();
				Message msg = owner.handler.obtainMessage();
                Logger.debug("jdoe","=========GetPercent========"+percent);
				msg.what = EditHandler.MSG_PERCENT;
				msg.arg1 = percent > 256 ? 256 : percent;
				owner.handler.sendMessage(msg);
				if (owner.progressThread.isInterrupted()) {
					break;
				}
			} catch (InterruptedException e) {
				break;
			}
		}
	}

}
