/*
 * Stores blacklisted contacts in a content provider table addressed by BlackList.CONTENT_URI and
 * reads them back as ContactCloud objects. Writes go through objectToMap, which fixes the column
 * names, and query rebuilds objects from the same columns apart from owner_id. The working methods
 * call the ContentResolver of the constructor's context directly, so there is no in-memory copy to
 * keep in step. Removal can target one contact, one owner or the whole table, while the update and
 * batch-delete hooks report false.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent.BlackList;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.List;

public class BlackListCacheService extends ICacheService<ContactCloud> {

	private static final String TAG = "BlackListCacheService";
	
	/**
	 * Protected, so instances come from CacheCoreManager in this package.
	 */
	protected BlackListCacheService(Context context) {
		super(context);
	}

	/**
	 * The master phone goes into owner_id, which deleteByUserId later filters on. A null contact
	 * yields null rather than empty values.
	 */
	@Override
	protected ContentValues objectToMap(ContactCloud user) {
		if (user == null) {
			return null;
		}
		
		ContentValues values = new ContentValues();
		values.put("owner_id", user.getMasterPhone());
		values.put("contact_id", user.getAccountId());
		values.put("real_name", user.getUserName());
		values.put("gender", user.getGender());
		values.put("pic_url", user.getPictrueUrl());
		values.put("updateAt", user.getUpdateAt());
		values.put("alias", user.getAlias());
		
		return values;
	}
	
	/**
	 * Returns true only when the provider hands back a row URI; a null contact skips the provider
	 * and returns false.
	 */
	@Override
	public boolean insert(ContactCloud object) {
		Logger.info(TAG, "insert blacklist to cache.");
		boolean ret = false;
		if (object != null) {
			ContentValues values = objectToMap(object);
			Uri uri = mContext.getContentResolver().insert(BlackList.CONTENT_URI, values);
			if (uri != null) {
				ret = true;
			} 
			Logger.info(TAG, "insert blacklist to cache ret:" + ret);
		}
		return ret;
	}

	/**
	 * Ignores the list it is given and passes no selection, so every row in the table is removed;
	 * true if at least one row went.
	 */
	@Override
	public boolean delete(List<ContactCloud> objects) {
		int count = mContext.getContentResolver().delete(BlackList.CONTENT_URI, null, null);
		return count > 0;
	}

	/**
	 * Matches rows whose contact_id equals the contact's account id. With a null contact, where
	 * and whereArgs stay null, so every row is removed, the same as delete(List).
	 */
	public boolean delete(ContactCloud object) {
		Logger.info(TAG, "delete blacklist from cache.");
		boolean ret ;
		
		String where = null;
		String[] whereArgs = null;
		if (object != null) {
			where = "contact_id = ?";
			whereArgs = new String[] { String.valueOf(object.getAccountId()) };
		}
		if(mContext.getContentResolver().delete(BlackList.CONTENT_URI, where, whereArgs) > 0){
			ret = true;
		}else{
			ret = false;
		}
		Logger.info(TAG, "delete blacklist from cache ret:" + ret);
		return ret;
	}

	/**
	 * All contacts go to the provider in one bulkInsert call. Null or empty input returns false
	 * without a provider call; otherwise true when at least one row is reported inserted.
	 */
	@Override
	public boolean batchInsert(List<ContactCloud> objects) {
		Logger.info(TAG, "batch insert blacklist to cache.");
		boolean ret = false;
		if (objects != null && objects.size() != 0) {
			ContentValues[] contentValues = new ContentValues[objects.size()];
			int index = 0;
			for (ContactCloud object : objects) {
				ContentValues values = objectToMap(object);
				contentValues[index] = values;
				index++;
			}
			int count = mContext.getContentResolver().bulkInsert(BlackList.CONTENT_URI, contentValues);
			if (count > 0) {
				ret = true;
			}
			Logger.debug(TAG, "batch insert blacklist result : " + ret);
		}
		return ret;
	}

	/**
	 * This hook and the two update hooks below return false without touching the provider.
	 */
	@Override
	public boolean batchDelete(int type, String... args) {
		return false;
	}

	@Override
	public boolean batchUpdate(List<ContactCloud> objects) {
		return false;
	}

	@Override
	public boolean update(ContactCloud object) {
		return false;
	}

	/**
	 * Deletes the rows stored under one owner, matching the value objectToMap wrote from
	 * getMasterPhone. A null id passed through String.valueOf becomes the text "null", so it only
	 * matches rows holding that text.
	 */
	public boolean deleteByUserId(String owner_id) {
		Logger.info(TAG, "del all blacklist of the account:" + owner_id);
		boolean ret;
		StringBuilder builder = new StringBuilder();
		builder.append("owner_id").append(" = ?");
		String sql = builder.toString();
		String[] sqlArgs = new String[] { String.valueOf(owner_id) };
		Logger.info(TAG, "del sql:" + sql);
		if (mContext.getContentResolver().delete(BlackList.CONTENT_URI, sql, sqlArgs) > 0) {
			ret = true;
		} else {
			ret = false;
		}
		Logger.info(TAG, "del blacklist result:" + ret);
		return ret;
	}

	/**
	 * Reads the whole table; type and args play no part in the query. Returns null if the provider
	 * gives no cursor, an empty list for no rows, and otherwise one ContactCloud per row, without
	 * owner_id.
	 */
	@Override
	public List<ContactCloud> query(int type, String... args) {
		String sql = null;
		Logger.info(TAG, "query blacklist from cache. sql:" + sql);
		Cursor cursor = null;
		List<ContactCloud> objects = null;
		cursor = mContext.getContentResolver().query(BlackList.CONTENT_URI, null, null, null, null);
		Logger.debug(TAG, "query blacklist size:" + (cursor == null ? -1 : cursor.getCount()));
		try {
			if (cursor != null) {
				objects = new ArrayList<ContactCloud>();
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						// Column indexes are looked up once before the loop, since they are the
						// same for every row.
						int account_id_idx = cursor.getColumnIndex("contact_id");
						int user_name_idx = cursor.getColumnIndex("real_name");
						int gender_idx = cursor.getColumnIndex("gender");
						int pic_url_idx = cursor.getColumnIndex("pic_url");
						int updateAt_idx = cursor.getColumnIndex("updateAt");
						int alias_idx = cursor.getColumnIndex("alias");
						do {
							ContactCloud user = new ContactCloud();
							user.setAccountId(cursor.getString(account_id_idx));
							user.setUserName(cursor.getString(user_name_idx));
							user.setGender(cursor.getInt(gender_idx));
							user.setPictrueUrl(cursor.getString(pic_url_idx));
							user.setUpdateAt(cursor.getLong(updateAt_idx));
							user.setAlias(cursor.getString(alias_idx));

							objects.add(user);
						} while (cursor.moveToNext());
					}
				}
			}
		} catch (RuntimeException cause) {
			// A runtime failure mid-read is logged and the list built so far is returned, which
			// may hold only some rows.
			Logger.info(TAG, "query blacklist from cache fail!", cause);
		} finally {
			// The cursor is closed on every path, including after a failure.
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}
}
