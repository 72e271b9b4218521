/*
 * Reads and stores a user-setting status for the given context and lets listeners subscribe to
 * changes of that status.
 */
package com.lenovo.vcs.weaverth.contacts.pref;

import android.content.Context;

public interface IOnceUserSettingService {
	public Integer isSettingDone(Context ctx);
	
	public boolean storeSettingStatus(Context ctx, Integer status);
	
	public interface OnceUserSettingListener{
		void onStatusChange(int newStatus);
	}
	
	public void addChangeListener(OnceUserSettingListener listener);
	
	public void removeListener(OnceUserSettingListener listener);
}
