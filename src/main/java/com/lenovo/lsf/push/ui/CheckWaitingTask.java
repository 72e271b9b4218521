package com.lenovo.lsf.push.ui;

import com.lenovo.lsf.push.deviceinfo.StatusReporter;
import com.lenovo.lsf.push.message.PushMessage;
import com.lenovo.lsf.push.ui.download.DownloadDb;

import java.util.ArrayList;

/**
 * Shows the waiting messages whose conditions now hold, drops those in error, and checks the
 * shown ones.
 */
final class CheckWaitingTask implements Runnable {
	final MsgDisplayManager manager;

	CheckWaitingTask(MsgDisplayManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		DownloadDb db = DownloadDb.getInstance(manager.context);
		// Walks backwards because deleteWaitingMsg removes entries; the indexes below stay valid.
		for (int i = manager.waitingMsgs.size() - 1; i >= 0; i--) {
			int id = manager.waitingMsgs.keyAt(i);
			ArrayList<PushMessage> msgs = manager.waitingMsgs.valueAt(i);
			// Only the first message of each id is checked; an empty list is dropped.
			PushMessage msg = msgs.isEmpty() ? null : msgs.get(0);
			if (msg == null) {
				manager.deleteWaitingMsg(id);
				continue;
			}
			String status = manager.canDo(msg);
			if ("TO_RUN".equals(status)) {
				manager.deleteWaitingMsg(id);
				manager.showMsg(msg);
			} else if (!"TO_WAIT".equals(status)) {
				manager.deleteWaitingMsg(id);
				StatusReporter.getInstance(manager.context).report(msg, status);
			}
		}
		// Only after the waiting loop, so messages shown now are checked too.
		manager.checkRunningMsgs(db);
		manager.scheduleNextTrigger();
	}
}
