package com.lenovo.lsf.push.ui.download;

import android.content.Context;

import com.lenovo.lsf.push.registry.PushPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/** The offered-app downloads, kept in the library's prefs by fbid. */
public final class DownloadDb {
	/**
	 * Shared by every caller; built on the first call and never replaced.
	 */
	private static DownloadDb instance;
	private final PushPrefs prefs;

	private DownloadDb(Context context) {
		// The application context is kept, since the instance is shared for the whole process.
		prefs = new PushPrefs(context.getApplicationContext(), "lsf_download");
	}

	public static synchronized DownloadDb getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDb(context);
		}
		return instance;
	}

	public synchronized DownloadEntry find(String id) {
		// A null id or a row with broken JSON gives null.
		String value = id == null ? null : prefs.getString(id, null);
		try {
			return value == null ? null : DownloadEntry.fromJson(new JSONObject(value));
		} catch (JSONException e) {
			return null;
		}
	}

	public DownloadEntry getEntry(String id) {
		return find(id);
	}

	public synchronized DownloadEntry findByDownloadId(long downloadId) {
		// Parses every stored row on each lookup.
		for (DownloadEntry e : getAll()) {
			if (e.downloadId == downloadId) {
				return e;
			}
		}
		return null;
	}

	public synchronized void save(DownloadEntry entry) {
		try {
			// Keyed by fbid, so saving replaces any earlier entry of the same message.
			prefs.putString(entry.id, entry.toJson().toString());
		} catch (JSONException e) {
			// not stored
		}
	}

	public synchronized ArrayList<DownloadEntry> getAll() {
		ArrayList<DownloadEntry> list = new ArrayList<DownloadEntry>();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			try {
				// String.valueOf also covers rows that were not stored as strings.
				list.add(DownloadEntry.fromJson(new JSONObject(String.valueOf(e.getValue()))));
			} catch (JSONException ex) {
				// skip a broken row
			}
		}
		return list;
	}

	public Collection<DownloadEntry> getEntries() {
		return getAll();
	}
}
