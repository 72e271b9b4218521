/*
 * Keeps app settings (ringtones, vibration, picture and smile switches, update limit, current
 * version, background) in the provider at FlashContent.SoundParams.CONTENT_URI. save tries update
 * first and inserts only when no row changed. update writes only the non-null fields, with no
 * selection. query reads only the first row back. The batch and delete operations do nothing and
 * return false.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cache.model.SoundEntity;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class SettingCacheService extends ICacheService<SoundEntity> {

	private static final String TAG = "SettingCacheService";
	
	protected SettingCacheService(Context context) {
		super(context);
	}

	@Override
	public boolean batchDelete(int flag, String... args) {
		return false;
	}

	@Override
	public boolean batchInsert(List<SoundEntity> objects) {
		return false;
	}

	@Override
	public boolean batchUpdate(List<SoundEntity> objects) {
		return false;
	}

	@Override
	public boolean delete(List<SoundEntity> objects) {
		return false;
	}

	@Override
	public boolean insert(SoundEntity object) {
		Logger2.info(TAG, "Insert setting to cache.");
		// A null entity returns false without calling the provider.
		boolean flag = false;
		if (object !=  null) {
			ContentValues values = new ContentValues();
			values.put("ringtone", object.getCallRingTone());
			values.put("vibrate", object.getCallVibrate());
			values.put("notice_ringtone", object.getNoticeRingTone());
			values.put("notice_vibrate", object.getNoticeVibrate());
			values.put("switch_pic", object.getSwitchPic());
			values.put("switch_smile", object.getSwitchSmile());
			values.put("update_limit", object.getUpdateLimit());
			values.put("app_background", object.getAppBackground());
			
			// current_version is the only column skipped when its value is null; every other
			// column is written even when null.
			if(object.getCurrentVersion() != null){
				values.put("current_version", object.getCurrentVersion());
			}
			Uri uri = mContext.getContentResolver().insert(FlashContent.SoundParams.CONTENT_URI, values);
			flag = uri != null;
			Logger2.info(TAG, "Insert setting result: " + flag);
		}
		return flag;
	}
	
	public boolean save(SoundEntity object) {
		// On an empty table update changes 0 rows and returns false, so the first save inserts a
		// row and later saves overwrite it.
		boolean flag = update(object);
		if (flag) {
			return flag;
		} else {
			return insert(object);
		}
	}

	@Override
	public List<SoundEntity> query(int flag, String... args) {
		Logger2.info(TAG, "Query setting from cache. ");
		List<SoundEntity> settingList = null;
		Cursor c = mContext.getContentResolver().query(FlashContent.SoundParams.CONTENT_URI, null, null, null, null);
		if (c != null) {
			try {
				settingList = new ArrayList<SoundEntity>();
				// Only the first row is read, so the returned list holds at most one entity. It is
				// null when the cursor is null.
				if (c.moveToFirst()) {
					SoundEntity setting = new SoundEntity();
					setting.setCallRingTone(c.getString(c.getColumnIndex("ringtone")));
					setting.setCallVibrate(c.getString(c.getColumnIndex("vibrate")));
					setting.setNoticeRingTone(c.getString(c.getColumnIndex("notice_ringtone")));
					setting.setNoticeVibrate(c.getString(c.getColumnIndex("notice_vibrate")));
					setting.setSwitchPic(c.getString(c.getColumnIndex("switch_pic")));
					setting.setSwitchSmile(c.getString(c.getColumnIndex("switch_smile")));
					setting.setUpdateLimit(c.getString(c.getColumnIndex("update_limit")));
					setting.setCurrentVersion(c.getString(c.getColumnIndex("current_version")));
					setting.setAppBackground(c.getString(c.getColumnIndex("app_background")));
					settingList.add(setting);
				}
			} finally {
				c.close();
			}
		} else {
			Logger2.info(TAG, "Query setting fail!");
		}
		return settingList;
	}

	@Override
	public boolean update(SoundEntity object) {
		Logger2.info(TAG, "Update setting on cache.");
		boolean flag = false;
		if (object != null) {
			ContentValues values = new ContentValues();
			// Only non-null fields are copied, so a partly filled entity leaves the other columns
			// as they were.
			if (object.getCallRingTone() != null) {
			    values.put("ringtone", object.getCallRingTone());
			}
			if(object.getCallVibrate() != null) {
			    values.put("vibrate", object.getCallVibrate());
			}
			if(object.getNoticeRingTone() != null) {
			    values.put("notice_ringtone", object.getNoticeRingTone());
			}
			if(object.getNoticeVibrate() != null) {
			    values.put("notice_vibrate", object.getNoticeVibrate());
			}
			if(object.getSwitchPic() != null) {
			    values.put("switch_pic", object.getSwitchPic());
			}
			if(object.getSwitchSmile() != null) {
			    values.put("switch_smile", object.getSwitchSmile());
			}
			if(object.getUpdateLimit() != null) {
			    values.put("update_limit", object.getUpdateLimit());
			}
			if(object.getCurrentVersion() != null) {
			    values.put("current_version", object.getCurrentVersion());
			}
			if(object.getAppBackground() != null) {
				values.put("app_background", object.getAppBackground());
			}
			
			// The null selection and arguments apply the update to every row in the table.
			int ret = mContext.getContentResolver().update(FlashContent.SoundParams.CONTENT_URI, values, null, null);
			if (ret > 0) {
				flag = true;
			}
			Logger2.info(TAG, "Update setting result: " + flag);
		}
		return flag;
	}

}
