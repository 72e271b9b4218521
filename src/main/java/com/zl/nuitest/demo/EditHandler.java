/*
 * Delivers editor events to the callback on the thread whose looper the handler is bound to. A
 * finish message stops both worker threads before it reports the output path.
 */
package com.zl.nuitest.demo;

import android.os.Handler;
import android.os.Message;

class EditHandler extends Handler {
	final static int MSG_PERCENT = 2;

	final static int MSG_FINISHED = 1;

	final VideoEditor owner;

	EditHandler(VideoEditor owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MSG_FINISHED == msg.what) {
			owner.stopThreads();
			if (owner.callback != null) owner.callback.onFinished(owner.outputPath);
			}else if(MSG_PERCENT == msg.what){
				if (owner.callback != null) owner.callback.onPercent(msg.arg1);
			}
	}
}
