/*
 * Caches version records identified by the pair of name and master_phone through the content
 * provider at CacheCoreContent.UpdateVersion.CONTENT_URI. query, update and batchDelete select
 * rows with "name=? and master_phone=?", using args[0] or the entity name for the name and args[1]
 * or the entity master phone for the phone. delete clears the whole table whatever list it is
 * given, and insert writes all four columns. batchInsert and batchUpdate do nothing and return
 * false.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vcs.weaverth.cache.model.UpdateVersionEntity;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class UpdateVersionCacheService extends ICacheService<UpdateVersionEntity> {
	
	private static final String TAG = "UpdateVersionCacheService";

	protected UpdateVersionCacheService(Context context) {
		super(context);
	}

	@Override
	public boolean batchDelete(int flag, String... args) {
		boolean ret = true;
		Logger2.info(TAG, "Delete update version from core cache.");
		StringBuilder where = new StringBuilder();
		// At least two args are required; with fewer the method returns false without deleting.
		// Extra args and flag are ignored.
		if(args != null && args.length > 1){
			where.append("name" + "=? and ");
			where.append("master_phone" + "=?");
			int r = mContext.getContentResolver().delete(CacheCoreContent.UpdateVersion.CONTENT_URI, where.toString(),
					new String[] { String.valueOf(args[0]), String.valueOf(args[1]) });
			if (r <= 0) {
			    ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean batchInsert(List<UpdateVersionEntity> objects) {
		return false;
	}

	@Override
	public boolean batchUpdate(List<UpdateVersionEntity> objects) {
		return false;
	}

	@Override
	public boolean delete(List<UpdateVersionEntity> objects) {
		Logger2.info(TAG, "Clear update version from core cache.");
		boolean ret = false;
		// The list is ignored and the null selection removes every row. The method returns true
		// only if at least one row was removed.
		int r = mContext.getContentResolver().delete(CacheCoreContent.UpdateVersion.CONTENT_URI, null, null);
		if (r > 0) {
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean insert(UpdateVersionEntity object) {
		Logger2.info(TAG, "Insert update version to cache.");
		boolean ret = false;
		if (object != null) {
			ContentValues values = new ContentValues();
			values.put("name", object.getName());
			values.put("master_phone", object.getMasterPhone());
			values.put("version", object.getVersion());
			values.put("object_version", object.getObjectVersion());
			
			Uri uri = mContext.getContentResolver().insert(CacheCoreContent.UpdateVersion.CONTENT_URI, values);
			// The provider signals a successful insert by returning a non-null row URI.
			ret = uri != null;
		}
		return ret;
	}

	@Override
	public List<UpdateVersionEntity> query(int flag, String... args) {
		Logger2.info(TAG, "Query update version form cache.");
		List<UpdateVersionEntity> entListResult = null;
		StringBuilder where = null;
		String[] selectionArgs = null;
		// With fewer than two args, where and selectionArgs stay null, so the query returns every
		// row.
		if(args != null && args.length > 1){
			where = new StringBuilder();
			where.append("name" + "=? and ");
			where.append("master_phone" + "=?");
			selectionArgs = new String[] { String.valueOf(args[0]), String.valueOf(args[1]) };
		}
		Cursor c = mContext.getContentResolver().query(CacheCoreContent.UpdateVersion.CONTENT_URI, null, where == null ? null : where.toString(), selectionArgs, null);
		// A null cursor returns null. Otherwise the list is created before reading, so no matches
		// give an empty list.
		if (c != null) {
			entListResult = new ArrayList<UpdateVersionEntity>();
			try {
				if (c.moveToFirst()) {
					int nindex = c.getColumnIndex("name");
					int mindex = c.getColumnIndex("master_phone");
					int vindex = c.getColumnIndex("version");
					int oindex = c.getColumnIndex("object_version");
					do {
						UpdateVersionEntity ent = new UpdateVersionEntity();
						ent.setName(c.getString(nindex));
						ent.setMasterPhone(c.getString(mindex));
						ent.setVersion(c.getString(vindex));
						ent.setObjectVersion(c.getString(oindex));
						entListResult.add(ent);
					} while(c.moveToNext());
				}
			} finally {
				c.close();
			}
		} else {
			Logger2.info(TAG, "Query update version failed!");
		}
		return entListResult;
	}
	
	public boolean update(UpdateVersionEntity object) {
		Logger2.info(TAG, "Update update version on core cache.");
		boolean ret = false;
		// Both name and master phone are required to build the selection. If either is missing,
		// the method only logs and returns false.
		if (object == null || object.getMasterPhone() == null || object.getName() == null) {
			Logger2.info(TAG, "Update version failed: argument error!");
		} else {
			StringBuilder where = new StringBuilder();
			where.append("name" + "=? and ");
			where.append("master_phone" + "=?");
			String[] selectionArgs = new String[] { String.valueOf(object.getName()), String.valueOf(object.getMasterPhone()) };
			ContentValues values = new ContentValues();
			
			// When version is set, object_version is written too, even if null. For example,
			// version "3" with objectVersion null sets version to "3" and clears object_version.
			// Version null with objectVersion "7" writes only object_version.
			if(object.getVersion() != null){
			    values.put("version", object.getVersion());
			    values.put("object_version", object.getObjectVersion());
			}
			if(object.getObjectVersion() != null){
			    values.put("object_version", object.getObjectVersion());
			}
			int result = mContext.getContentResolver().update(CacheCoreContent.UpdateVersion.CONTENT_URI, values, where.toString(), selectionArgs);
			// Returns true only when some row matched the name and master phone pair.
			if (result > 0) {
				ret = true;
			}
			
		}
		return ret;
	}

}
