package com.lenovo.lsf.push.ui;

import com.lenovo.lsf.push.deviceinfo.StatusReporter;
import com.lenovo.lsf.push.message.PushMessage;
import com.lenovo.lsf.push.ui.download.DownloadDb;

import java.util.ArrayList;

/**
 * Parses newly received system messages; each is shown now, kept waiting for its conditions, or
 * reported with its error.
 */
final class ProcessMsgTask implements Runnable {
	final MsgDisplayManager manager;
	final String src;

	ProcessMsgTask(MsgDisplayManager manager, String src) {
		this.manager = manager;
		this.src = src;
	}

	@Override
	public void run() {
		ArrayList<PushMessage> msgs = manager.parseMsgs(src);
		manager.validate(msgs);
		msgs = manager.passToAppIfNeeded(msgs);
		// With nothing left here, no trigger is scheduled either.
		if (msgs == null) {
			return;
		}
		DownloadDb db = DownloadDb.getInstance(manager.context);
		for (PushMessage msg : msgs) {
			String status = manager.canDo(msg);
			MsgDisplayManager.logDisplay(manager.context, "process fbid=" + msg.fbid + ", status=" + status);
			if ("TO_RUN".equals(status)) {
				manager.showMsg(msg);
			} else if ("TO_WAIT".equals(status)) {
				// The store id is also the waitingMsgs key, the same pairing LoadWaitingTask
				// rebuilds at start.
				int id = manager.msgStore.insert(msg.body);
				ArrayList<PushMessage> list = new ArrayList<PushMessage>();
				list.add(msg);
				manager.waitingMsgs.put(id, list);
			} else {
				StatusReporter.getInstance(manager.context).report(msg, status);
				// A rejected message is only reported and never pre-downloaded.
				continue;
			}
			manager.preDownloadIfNeed(msg, db);
		}
		// Scheduled once for the whole batch.
		manager.scheduleNextTrigger();
	}
}
