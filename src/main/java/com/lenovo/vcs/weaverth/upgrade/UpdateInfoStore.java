/*
 * Eagerly created singleton that reads and writes the UpdateInfo record through UpdateInfoDBUtil.
 * Every load goes to the database and overwrites the cached field. A save writes to the database
 * first and then caches the object it was given. Nothing in this class reads the cached field
 * back.
 */
package com.lenovo.vcs.weaverth.upgrade;

import android.content.Context;

import com.lenovo.vcs.weaverth.contacts.db.UpdateInfoDBUtil;
import com.lenovo.vctl.weaverth.model.UpdateInfo;

public class UpdateInfoStore {
	
	private static UpdateInfoStore instance = new UpdateInfoStore();
	private UpdateInfo updateInfo;
	
	public static UpdateInfoStore getInstance() {
		return instance;
	}
	
	public  UpdateInfo loadUpdateInfo(Context context) {
		updateInfo = UpdateInfoDBUtil.getUpdateInfo(context);
		return updateInfo;
	}
	
	public void saveUpdateInfo(Context context, UpdateInfo updateInfo) {
		UpdateInfoDBUtil.saveORupdate(context, updateInfo);
		this.updateInfo = updateInfo;
	}
}
