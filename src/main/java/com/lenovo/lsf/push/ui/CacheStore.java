package com.lenovo.lsf.push.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.lenovo.lsf.push.ui.download.DownloadDb;
import com.lenovo.lsf.push.ui.download.DownloadEntry;
import com.lenovo.lsf.push.ui.download.DownloadRecord;

/**
 * Reads a download's progress from the system's download manager.
 */
final class CacheStore {
	private static CacheStore instance;
	private final Context context;

	private CacheStore(Context context) {
		// The application context, so the singleton keeps no activity.
		this.context = context.getApplicationContext();
	}

	static synchronized CacheStore getInstance(Context context) {
		if (instance == null) {
			instance = new CacheStore(context);
		}
		return instance;
	}

	/** The progress of the download of message fbid, null when it has none. */
	DownloadRecord getRecord(String fbid) {
		DownloadEntry entry = DownloadDb.getInstance(context).find(fbid);
		// No entry, or a negative id, means no download was started: null.
		if (entry == null || entry.downloadId < 0) {
			return null;
		}
		DownloadRecord record = new DownloadRecord();
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query().setFilterById(entry.downloadId));
		try {
			// The download manager no longer knows the id.
			if (c == null || !c.moveToFirst()) {
				record.status = "STATUS_NOT_EXIST";
				return record;
			}
			record.soFarBytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			// -1 while the size is not yet known.
			record.totalBytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			record.status = statusName(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
		} finally {
			if (c != null) {
				// Closed on every path, including the early return.
				c.close();
			}
		}
		return record;
	}

	static String statusName(int status) {
		switch (status) {
		case DownloadManager.STATUS_SUCCESSFUL:
			return "STATUS_SUCCESSFUL";
		case DownloadManager.STATUS_FAILED:
			return "STATUS_FAILED";
		case DownloadManager.STATUS_PAUSED:
			return "STATUS_PAUSED";
		default:
			// Pending, running and unknown codes all count as running.
			return "STATUS_RUNNING";
		}
	}
}
