/*
 * Runs on SipListener's callback thread. It unpacks what-1 messages sent by onMessage and passes
 * receiver and body to the shared push manager, and ignores any other code.
 */
package com.lenovo.vcs.weaverth.profile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lenovo.vctl.weaverth.common.log.Logger;

class SipMessageHandler extends Handler {

	public SipMessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
				Logger.debug("SipListener", "handle on_pager.");
				String[] info = (String[]) msg.obj;
				// Messages without a second entry or with a null body are skipped; a null receiver
				// still goes through.
				if (null != info && info.length > 1 && null != info[1]) {
					SipListener.pushManager.handlePushMessage(info[0], info[1]);
				}
			break;
		default:
			break;
		}
	}
}
