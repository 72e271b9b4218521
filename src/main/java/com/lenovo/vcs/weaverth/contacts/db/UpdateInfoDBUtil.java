/*
 * Keeps one row of app update information in a content provider, always addressed by a URI that
 * ends in primary key 1. ObjectToMap flattens an UpdateInfo and its nested update object into
 * ContentValues. saveORupdate writes those values by trying an update first, and inserts with the
 * fixed key only when no row changed. getUpdateInfo reads the first row back into a new
 * UpdateInfo, and delete removes the rows that the same URI reaches.
 */
package com.lenovo.vcs.weaverth.contacts.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.UpdateInfo;

public class UpdateInfoDBUtil {

	/**
	 * The path ends in the primary key column and the value 1, so every call here works on that
	 * one row's URI; THE_UPDATE_PK must stay equal to that trailing "1", or inserted rows would
	 * not be reachable by later reads.
	 */
	private static final String	uri			= "content://com.lenovo.vctl.weaverth.content.contacts/"
														+ ContactsTable$UpdateInfoTable.TABLE_UpdateInfo
														+ "/"
														+ ContactsTable$UpdateInfoTable.PrimaryKey_UpdateId
														+ "/1";

	private static final String	TAG			= "UpdateInfoDBUtil";

	private static final String		THE_UPDATE_PK	= "1";

	/**
	 * Six fields are read through obj.getUpdate(), so both obj and its nested update object must
	 * be non-null. The primary key is not put here; saveORupdate adds it only on the insert path.
	 */
	private static ContentValues ObjectToMap(UpdateInfo obj) {
		ContentValues item = new ContentValues();
		item.put(ContactsTable$UpdateInfoTable.BuildTime, obj.getUpdate().getBuildTime());
		item.put(ContactsTable$UpdateInfoTable.Desc, obj.getDescription());
		item.put(ContactsTable$UpdateInfoTable.diffDownLoadUrl, obj.getUpdate().getDiffDownLoadURL());
		item.put(ContactsTable$UpdateInfoTable.DownloadUrl, obj.getUpdate().getDownLoadUrl());
		item.put(ContactsTable$UpdateInfoTable.HashCode, obj.getUpdate().getHashCode());
		item.put(ContactsTable$UpdateInfoTable.LastCheck, obj.getLastcheck());
		item.put(ContactsTable$UpdateInfoTable.Mode, obj.getMode());
		item.put(ContactsTable$UpdateInfoTable.Name, obj.getName());
		item.put(ContactsTable$UpdateInfoTable.Size, obj.getUpdate().getSize());
		item.put(ContactsTable$UpdateInfoTable.Version, obj.getVersion());
		item.put(ContactsTable$UpdateInfoTable.LocalUrl, obj.getUpdate().getLocalUrl());
		return item;
	}
	
	public static boolean delete(Context context){
		// The selection "1 = 1" matches every row the provider exposes at this URI. The count is
		// only logged, and the method returns true whatever it is.
		int result = context.getContentResolver().delete(Uri.parse(uri), "1 = 1", null);
		Logger.info(TAG, "deleted all update info of " + result);
		return true;
	}

	public static UpdateInfo getUpdateInfo(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);

			// Only the first row is read; a null or empty cursor falls through to the final return
			// null.
			if (c != null && c.moveToFirst()) {
				UpdateInfo info = new UpdateInfo();
				int pk =  c.getColumnIndex(ContactsTable$UpdateInfoTable.PrimaryKey_UpdateId);
				int buildTime = c.getColumnIndex(ContactsTable$UpdateInfoTable.BuildTime);
				int desc = c.getColumnIndex(ContactsTable$UpdateInfoTable.Desc);
				int diffDownLoadUrl = c.getColumnIndex(ContactsTable$UpdateInfoTable.diffDownLoadUrl);
				int downloadUrl = c.getColumnIndex(ContactsTable$UpdateInfoTable.DownloadUrl);
				int hashcode = c.getColumnIndex(ContactsTable$UpdateInfoTable.HashCode);
				int lastcheck = c.getColumnIndex(ContactsTable$UpdateInfoTable.LastCheck);
				int localUrl = c.getColumnIndex(ContactsTable$UpdateInfoTable.LocalUrl);
				int mode = c.getColumnIndex(ContactsTable$UpdateInfoTable.Mode);
				int name = c.getColumnIndex(ContactsTable$UpdateInfoTable.Name);
				int size = c.getColumnIndex(ContactsTable$UpdateInfoTable.Size);
				int version = c.getColumnIndex(ContactsTable$UpdateInfoTable.Version);

				info.setDescription(c.getString(desc));
				info.setLastcheck(c.getInt(lastcheck));
				info.setMode(c.getInt(mode));
				info.setName(c.getString(name));
				info.setVersion(c.getString(version));

				// These setters act on the object returned by info.getUpdate(); if that were null,
				// the exception would be logged below and null returned.
				info.getUpdate().setBuildTime(c.getString(buildTime));
				info.getUpdate().setDiffDownloadURL(c.getString(diffDownLoadUrl));
				info.getUpdate().setDownLoadUrl(c.getString(downloadUrl));
				info.getUpdate().setHashCode(c.getString(hashcode));
				info.getUpdate().setLocalUrl(c.getString(localUrl));
				info.getUpdate().setSize(c.getString(size));

				return info;
			}
		} catch (Exception e) {
			// Any exception is logged and the method returns null, the same result as when no row
			// exists, so callers cannot tell the two apart.
			Logger.error(TAG, e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	public static boolean saveORupdate(Context context, UpdateInfo obj) {
		Uri uriInsert = Uri.parse(uri);
		ContentValues item = ObjectToMap(obj);
		// Update is tried first. When no row changed (r <= 0), the fixed key is added so the
		// inserted row matches the URI used by later reads. The insert's result is not checked,
		// and true is returned either way.
		int r = context.getContentResolver().update(uriInsert, item, null, null);
		if (r <= 0) {
			item.put(ContactsTable$UpdateInfoTable.PrimaryKey_UpdateId, THE_UPDATE_PK);
			context.getContentResolver().insert(uriInsert, item);
		}
		return true;
	}
}
