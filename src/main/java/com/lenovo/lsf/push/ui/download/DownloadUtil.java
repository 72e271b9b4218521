package com.lenovo.lsf.push.ui.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;

import com.lenovo.lsf.push.registry.AppUtil;

/** Resource lookup by name and the downloads of offered apps and message resources. */
public final class DownloadUtil {
	public static final String ACTION_DOWNLOAD = "com.lenovo.lsf.intent.internal.DOWNLOAD";

	private DownloadUtil() {
	}

	/** The id of the named resource in the package, 0 when it is missing. */
	public static int getResourceId(Context context, String packageName, String type, String name) {
		// getIdentifier returns 0 when there is no such resource.
		return context.getResources().getIdentifier(name, type, packageName);
	}

	public static int getResId(Context context, String packageName, String type, String name) {
		return getResourceId(context, packageName, type, name);
	}

	/** The display service's request to download the app offered by message fbid. */
	public static Intent createDownloadIntent(Context context, String fbid, String url, String title, String flags) {
		Intent intent = AppUtil.createServiceIntent(context, ACTION_DOWNLOAD);
		intent.putExtra("fbid", fbid);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("flags", flags);
		return intent;
	}

	/** Enqueues the download the intent asks for and records it; returns its entry. */
	public static DownloadEntry startDownload(Context context, Intent intent) {
		String fbid = intent.getStringExtra("fbid");
		String flags = intent.getStringExtra("flags");
		// A null flags value is treated as empty, so the contains() checks below never see null.
		flags = flags == null ? "" : flags;
		DownloadDb db = DownloadDb.getInstance(context);
		// An existing entry is reused unless it failed or was never enqueued; only those cases
		// enqueue again.
		DownloadEntry entry = db.find(fbid);
		if (entry == null) {
			entry = new DownloadEntry();
			entry.id = fbid;
			entry.notifId = fbid == null ? 0 : fbid.hashCode();
		} else if (!"STATUS_FAILED".equals(entry.status) && entry.downloadId >= 0) {
			// a pre-download becomes visible once the user asks for it
			if (!flags.contains("(pre_download)") && !entry.visible) {
				entry.visible = true;
				db.save(entry);
			}
			// The existing entry comes back without a second enqueue.
			return entry;
		}
		entry.url = intent.getStringExtra("url");
		entry.title = intent.getStringExtra("title");
		entry.visible = !flags.contains("(pre_download)");
		// "(wifi_only)" sets network 1, which limits the request to Wi-Fi.
		entry.network = flags.contains("(wifi_only)") ? 1 : 0;
		DownloadManager.Request request = new DownloadManager.Request(android.net.Uri.parse(entry.url));
		request.setTitle(entry.title);
		request.setDescription(fbid);
		if (entry.network == 1) {
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		}
		// The file is named "<fbid>.apk" in the app's external downloads folder.
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fbid + ".apk");
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		entry.downloadId = dm.enqueue(request);
		// Resets a failed entry that is being retried.
		entry.status = "STATUS_RUNNING";
		db.save(entry);
		return entry;
	}

	public static long getAvailableSpace() {
		try {
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return fs.getAvailableBytes();
		} catch (RuntimeException e) {
			// 0 when the storage cannot be read.
			return 0L;
		}
	}

	/** {status, id} of the download with that description, {-1, -1} when there is none. */
	public static int[] queryByDescription(Context context, String description) {
		// The first row whose description matches wins; startDownload sets the description to the
		// fbid.
		int[] result = {-1, -1};
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query());
		if (c != null) {
			try {
				while (c.moveToNext()) {
					if (description.equals(c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)))) {
						result[0] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
						// The download id is narrowed to int.
						result[1] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_ID));
						break;
					}
				}
			} finally {
				c.close();
			}
		}
		return result;
	}
}
