/*
 * Keeps one controller per process for download progress notifications. It holds each task's
 * ProgressInfo keyed by task id, the layout ids, and a flag telling whether a RefreshThread is
 * running. startRefresh launches that thread when none runs and a network is present. The thread
 * redraws notifications every few seconds and calls stopRefresh when nothing is left. cancelTask
 * removes one task's notification, its status and image files, and its map entry.
 */
package com.lenovo.lsf.push.ui;

import android.content.Context;
import android.app.NotificationManager;
import android.text.TextUtils;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.FileUtil;
import com.lenovo.lsf.push.registry.PushUtil;
import com.lenovo.lsf.push.ui.download.DownloadDb;
import com.lenovo.lsf.push.ui.download.DownloadEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public final class ProgressBarManager {
	// <editor-fold defaultstate="collapsed" desc="members">
	Context context;

	/**
	 * Flag of refreshThread running, protected by lock.
	 */
	boolean refreshing = false;
	/**
	 * RefreshThread holds this monitor for its whole loop and releases it only during its timed
	 * wait, so startRefresh and stopRefresh block until the thread is waiting or has ended.
	 */
	Object lock = new Object();

	NotificationManager notificationManager = null;
	HashMap<String, ProgressInfo> tasks = null;

	public NotifResIds resIds;

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="constructor">
	private static ProgressBarManager instance = null;

	/**
	 * Only the first caller's context is used, and later arguments are ignored.
	 */
	public synchronized static ProgressBarManager getInstance(Context c) {
		if (instance == null) {
			instance = new ProgressBarManager(c);
		}
		return instance;
	}

	private ProgressBarManager(Context c) {
		context = c.getApplicationContext();
		notificationManager = (NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);

		resIds = new NotifResIds(this);
		tasks = new HashMap<String, ProgressInfo>();
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="util">
	void writeStatusToFile(ProgressInfo info) {
		try {
			JSONObject jObj = info.toJson();
			// The JSON replaces the content of the file FileUtil maps to the task id, and an empty
			// path skips the write.
			String path = FileUtil.getPath(info.taskId);
			if (!TextUtils.isEmpty(path)) {
				FileOutputStream out = new FileOutputStream(path);
				out.write(jObj.toString().getBytes());
				out.close();
			}
		} catch (IOException e) {
			PushLog.e(context, "ProgressBarManager", "writeStatusToFile:e=" + e);
		}
	}

	public final ProgressInfo getTask(String taskId) {
		return tasks.get(taskId);
	}

	public final void startRefresh() {
		PushLog.d(context, "ProgressBarManager", "startRefresh");
		synchronized (lock) {
			if (refreshing) {
				PushLog.d(context, "ProgressBarManager", "startRefresh : is running, return.");
				return;
			}

			String networkType = PushUtil.getNetworkType(context);
			// An empty network type means no connection, so no thread starts and refreshing stays
			// false.
			if (TextUtils.isEmpty(networkType)) {
				PushLog.d(context, "ProgressBarManager", "startRefresh : no network, return.");
				return;
			}

			refreshing = true;
			new RefreshThread(this).start();
		}
	}

	public final void cancelTask(String taskId, boolean removeProgressInfo) {
		DownloadEntry entry = DownloadDb.getInstance(context).getEntry(taskId);
		if (entry != null) {
			// The notification id comes from the stored download entry; without an entry the
			// notification is left alone, but the files and map entry are still removed.
			int id = entry.notifId;
			notificationManager.cancel(id);
		}

		if (removeProgressInfo) {
			DisplayService.start(context);
		}

		String path = FileUtil.getPath(taskId);
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			file.delete();
		}
		// The _i file is the image path that RefreshThread assigns to tasks whose message has a
		// resource URI.
		path = FileUtil.getPath(taskId + "_i");
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			file.delete();
		}

		tasks.remove(taskId);
	}

	public final void stopRefresh() {
		synchronized (lock) {
			refreshing = false;
			PushLog.e(context, "ProgressBarManager", "stopRefresh: stopped.");
		}
	}

	// </editor-fold>

}
