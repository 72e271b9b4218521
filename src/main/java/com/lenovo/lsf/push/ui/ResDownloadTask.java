package com.lenovo.lsf.push.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.lsf.push.deviceinfo.app.AppData;
import com.lenovo.lsf.push.ui.download.DownloadDb;
import com.lenovo.lsf.push.ui.download.DownloadEntry;

/**
 * A download finished: an offered app is recorded and its installer opened; a message resource
 * lets the waiting messages be checked again.
 */
final class ResDownloadTask implements Runnable {
	final MsgDisplayManager manager;
	final Intent intent;

	ResDownloadTask(MsgDisplayManager manager, Intent intent) {
		this.manager = manager;
		this.intent = intent;
	}

	@Override
	public void run() {
		Context context = manager.context;
		// A missing extra gives -1, which only an entry never enqueued would match.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadDb db = DownloadDb.getInstance(context);
		DownloadEntry entry = db.findByDownloadId(id);
		if (entry != null) {
			// Stays failed when the system has no row for this id.
			String status = "STATUS_FAILED";
			String file = null;
			Cursor c = manager.downloadManager.query(new DownloadManager.Query().setFilterById(id));
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						// The status is kept as a name; success is tested below by comparing
						// against STATUS_SUCCESSFUL.
						status = CacheStore.statusName(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
						file = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					}
				} finally {
					c.close();
				}
			}
			entry.status = status;
			db.save(entry);
			MsgDisplayManager.logDisplay(context, "download of " + entry.id + " ended: " + status);
			// The progress bar is cancelled whatever the outcome.
			ProgressBarManager.getInstance(context).cancelTask(entry.id, false);
			if ("STATUS_SUCCESSFUL".equals(status) && file != null) {
				String path = Uri.parse(file).getPath();
				PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
				if (info != null) {
					// The archive's package and version are recorded under the message fbid.
					AppData.record(context, info.packageName, String.valueOf(info.versionCode), entry.id, entry.detail);
				}
				// Only downloads the user asked for open the installer; pre-downloads stay quiet.
				if (entry.visible) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.parse(file), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						context.startActivity(install);
					} catch (RuntimeException e) {
						MsgDisplayManager.logDisplay(context, "no installer: " + e);
					}
				}
			}
		}
		// Waiting messages are checked again after every finished download, even one with no
		// entry.
		new CheckWaitingTask(manager).run();
	}
}
