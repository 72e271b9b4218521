package com.lenovo.lsf.push.ui;

import com.lenovo.lsf.push.message.PushMessage;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reloads the stored waiting messages when the manager starts.
 */
final class LoadWaitingTask implements Runnable {
	final MsgDisplayManager manager;

	LoadWaitingTask(MsgDisplayManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// A stored row that parses to no message is deleted, so it is not reloaded at every start.
		// The store key is kept as the waiting key.
		for (Map.Entry<Integer, String> e : manager.msgStore.getAll().entrySet()) {
			ArrayList<PushMessage> msgs = manager.parseMsgs(e.getValue());
			if (msgs == null || msgs.isEmpty()) {
				manager.msgStore.delete(e.getKey());
			} else {
				manager.waitingMsgs.put(e.getKey(), msgs);
			}
		}
	}
}
