/*
 * Keeps login account records in a content provider table keyed by passport, turning
 * LoginRecordEntity objects into ContentValues on write and back into entities on read. Each
 * working method builds its selection from passports passed through DatabaseUtils.sqlEscapeString.
 * It then makes one ContentResolver call to FlashContent.LoginRecordInfo.CONTENT_URI and reports
 * success from the returned Uri or row count. insert writes all six columns, while update writes
 * passport plus only the optional fields that carry a value. The batch methods make no provider
 * call and return false.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cache.model.LoginRecordEntity;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class LoginRecordCacheService extends ICacheService<LoginRecordEntity> {

	public static final String TAG = "LoginRecordCacheService";
	
	protected LoginRecordCacheService(Context context) {
		super(context);
	}

	/**
	 * Success means the provider returned a non-null Uri for the new row; a null entity skips the
	 * call and yields false.
	 */
	@Override
	public boolean insert(LoginRecordEntity object) {
		Logger2.log(TAG, "Insert login account info to cache.");
		boolean ret = false;
		LoginRecordEntity entity = object;
		if (entity != null) {			
			ContentValues values = new ContentValues();
			values.put("passport", entity.getPassport());
			values.put("password", entity.getPassword());
			values.put("lastphone", entity.getLastPhone());
			values.put("hassetinfo", entity.getHasSetInfo());
			values.put("software_version", entity.getSoftwareVersion());
			values.put("lowprofilephone", entity.getLowprofilephone());
			
			if (mContext.getContentResolver().insert(
					FlashContent.LoginRecordInfo.CONTENT_URI, values) != null) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Deletes the rows whose passport matches any entity in the list and returns true when at
	 * least one row was removed.
	 */
	@Override
	public boolean delete(List<LoginRecordEntity> object) {
		Logger2.log(TAG, "Delete login account info from cache.");
		String where = null;
		List<LoginRecordEntity> recordlist = object;
		if (recordlist != null && !recordlist.isEmpty()) {
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("passport");
			sBuilder.append(" in (");
			for (LoginRecordEntity entity : recordlist) {
				// Each passport is quoted and escaped, and String.valueOf turns a null passport
				// into the text 'null'; the trailing comma is cut below, so passports "a" and "b"
				// give passport in ('a','b').
				sBuilder.append(DatabaseUtils.sqlEscapeString(String.valueOf(entity.getPassport()))).append(",");
			}
			where = sBuilder.substring(0, sBuilder.lastIndexOf(","))
					+ ")";
		}
		// With a null or empty list the selection stays null, so no passport filter is sent to the
		// provider.
		int count = mContext.getContentResolver().delete(
				FlashContent.LoginRecordInfo.CONTENT_URI, where, null);
		return count > 0;
	}

	/**
	 * Returns null if the provider gives no cursor, an empty list if it gives no rows, and
	 * otherwise one entity per row; type is not read, and only params[0] is used, as a passport
	 * filter.
	 */
	@Override
	public List<LoginRecordEntity> query(int type, String... params) {
		Logger2.log(TAG, "Query login account info from cache.");
		List<LoginRecordEntity> objects = null;
		Cursor cursor = null;
		try {
			String where = null;
			if (params != null && params.length > 0) {
				where = "passport="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(params[0]));
			}
			cursor = mContext.getContentResolver().query(
					FlashContent.LoginRecordInfo.CONTENT_URI, null, where,
					null, null);
			if (cursor != null) {
				objects = new ArrayList<LoginRecordEntity>();
				if (cursor.moveToFirst()) {
					// Column positions are looked up once, after the first row is confirmed, and
					// reused for every row in the loop.
					int passportIndex = cursor
							.getColumnIndex("passport");
					int passwordIndex = cursor
							.getColumnIndex("password");
					int lastPhoneIndex = cursor
							.getColumnIndex("lastphone");
					int hassetinfoIndex = cursor
							.getColumnIndex("hassetinfo");
					int softwareVersionIndex = cursor
							.getColumnIndex("software_version");
					int lowprofilePhoneIndex = cursor
							.getColumnIndex("lowprofilephone");
					do {
						LoginRecordEntity entity = new LoginRecordEntity();
						entity.setPassport(cursor.getString(passportIndex));
						entity.setPassword(cursor.getString(passwordIndex));
						entity.setLastPhone(cursor.getString(lastPhoneIndex));
						entity.setHasSetInfo(cursor.getString(hassetinfoIndex));
						entity.setSoftwareVersion(cursor
								.getString(softwareVersionIndex));
						entity.setLowprofilephone(cursor
								.getInt((lowprofilePhoneIndex)));
						objects.add(entity);
					} while (cursor.moveToNext());
				}
			} else {
				Logger2.log(TAG, "Query login account info fail!");
			}
		} finally {
			// The cursor is closed in finally so it is released even if reading a row throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}

	@Override
	public boolean batchInsert(List<LoginRecordEntity> object) {
		return false;
	}

	@Override
	public boolean batchUpdate(List<LoginRecordEntity> object) {
		return false;
	}

	@Override
	public boolean batchDelete(int type, String... params) {
		return false;
	}

	/**
	 * Passport is always written and is also the selection value, so the row keeps the same
	 * passport while its other fields change; returns true when the updated count is above zero.
	 */
	@Override
	public boolean update(LoginRecordEntity object) {
		Logger2.log(TAG, "Update login account info on cache");
		boolean ret = false;
		if (object != null) {
			ContentValues values = new ContentValues();
			values.put("passport", object.getPassport());
			// only fields that are set get written
			if (object.getPassword() != null) {
				values.put("password", object.getPassword());
			}
			if (object.getLastPhone() != null) {
				values.put("lastphone", object.getLastPhone());
			}
			if (object.getHasSetInfo() != null) {
				values.put("hassetinfo", object.getHasSetInfo());
			}
			if (object.getSoftwareVersion() != null) {
				values.put("software_version", object.getSoftwareVersion());
			}
			// -1 marks lowprofilephone as unset, so a record built with -1 keeps the stored value.
			if (object.getLowprofilephone() != -1) {
				values.put("lowprofilephone", object.getLowprofilephone());
			}
			String where = "passport=" + DatabaseUtils.sqlEscapeString(String.valueOf(object.getPassport()));
			int count = mContext.getContentResolver().update(
					FlashContent.LoginRecordInfo.CONTENT_URI, values, where, null);
			if (count > 0) {
				ret = true;
			}
		}
		return ret;
	}
}
