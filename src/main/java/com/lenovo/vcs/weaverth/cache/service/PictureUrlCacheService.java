/*
 * Caches old picture URLs keyed by mobile_no through the content provider at
 * FlashContent.PicUrlCache.CONTENT_URI. save tries update first and falls back to insert.
 * batchUpdate actually bulk-inserts rows. delete and query both build a "mobile_no in (?,?,...)"
 * selection with one placeholder per id. batchInsert and batchDelete do nothing and return false.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cache.model.PicUrlEntity;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class PictureUrlCacheService extends ICacheService<PicUrlEntity> {
	private static final String TAG = "PictureUrlCacheService";
	
	protected PictureUrlCacheService(Context context) {
		super(context);
	}
	
	//保存旧的头像Url(包括自己的头像和好友的头像)
	public boolean batchUpdate(List<PicUrlEntity> picUrlList) {
		Logger2.info(TAG, "Batch insert picture old url to cache.");
		boolean flag = false;
		// A null list returns false without touching the resolver. An empty list still reaches
		// bulkInsert with a zero-length array.
		if (picUrlList == null) {
			Logger.debug(TAG, "Batch insert picture old url --- argument is null!");
			return flag;
		}
		int size = picUrlList.size();
		ContentValues values[] = new ContentValues[size];
		
		for (int i = 0; i < size; i++) {
			ContentValues fvs = new ContentValues();
			PicUrlEntity url = picUrlList.get(i);
			fvs.put("mobile_no", url.getId());
			fvs.put("old_url", url.getOldUrl());
			values[i] = fvs;
		}
		// Success only needs the provider to report at least one inserted row, so inserting 1 of 3
		// rows still returns true.
		int ret = mContext.getContentResolver().bulkInsert(FlashContent.PicUrlCache.CONTENT_URI, values);
		if (ret > 0) {
			flag =  true;
		}
		Logger.debug(TAG, "Batch insert picture old url. result : " + flag);
		return flag;
	}
	
	//保存旧的头像Url(包括自己的头像和好友的头像)
	public boolean save(PicUrlEntity picUrl) {
		boolean flag = false;
		// update returns true without writing when the old url is null or empty, so save never
		// inserts such an entity.
		flag = update(picUrl);
		if (flag) {
			return flag;
		} else {
			return insert(picUrl);
		}
	}

	@Override
	public boolean batchInsert(List<PicUrlEntity> objects) {
		return false;
	}

	@Override
	public boolean batchDelete(int flag, String... args) {
		return false;
	}

	@Override
	public boolean insert(PicUrlEntity object) {
		Logger2.info(TAG, "Insert picture old url to cache.");
		boolean flag = false;
		if (object != null) {
			ContentValues values = new ContentValues();
			values.put("mobile_no", object.getId());
			values.put("old_url", object.getOldUrl());
			Uri uri = mContext.getContentResolver().insert(FlashContent.PicUrlCache.CONTENT_URI, values);
			// The provider signals a successful insert by returning a non-null row URI.
			flag = uri != null;
			Logger2.info(TAG, "Insert picture old url result: " + flag);
		}
		return flag;
	}

	@Override
	public boolean update(PicUrlEntity object) {
		Logger2.info(TAG, "Update picture old url on cache.");
		boolean flag = true;
		if (object == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		// nothing to update counts as success
		if (object.getOldUrl() == null || "".equals(object.getOldUrl())) {
			return flag;
		}
		values.put("old_url", object.getOldUrl());
		StringBuilder where = new StringBuilder("");
		where.append("mobile_no").append("=");
		where.append("?");
		// The selection is "mobile_no=?" with the id as its only argument. A result of 0 means no
		// row exists for that id, which is what makes save fall back to insert.
		int ret = mContext.getContentResolver().update(FlashContent.PicUrlCache.CONTENT_URI, values, where.toString(), new String[] { String.valueOf(object.getId()) });
		if (ret <= 0) {
			flag = false;
		}
		return flag;
	}

	@Override
	public boolean delete(List<PicUrlEntity> objects) {
		Logger2.info(TAG, "Delete old url from cache.");
		boolean flag = false;
		StringBuilder sql = null;
		String[] selectionArgs = null;
		// With a null or empty list no selection is built, and delete is called with null
		// selection and arguments, so it is not limited to any id.
		if (objects != null && !objects.isEmpty()) {
			sql = new StringBuilder();
			sql.append("mobile_no" + " in (");
			selectionArgs = new String[objects.size()];
			int i = 0;
			for (PicUrlEntity picUrl : objects) {
				sql.append("?,");
				selectionArgs[i++] = String.valueOf(picUrl.getId());
			}
			// For two entities "mobile_no in (?,?," becomes "mobile_no in (?,?)" when the trailing
			// comma is replaced by ")".
			sql.replace(sql.lastIndexOf(","), sql.length(), ")");
		}
		Logger2.info(TAG, "Delete picture old url from cache. sql:" + (sql == null ? null : sql.toString()));
		int ret = mContext.getContentResolver().delete(FlashContent.PicUrlCache.CONTENT_URI, sql==null ? null : sql.toString(), selectionArgs);
		if (ret > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 查看头像Url
	 * args[0] holds the ids separated by commas
	 */
	@Override
	public List<PicUrlEntity> query(int flag, String... args) {
		Logger2.info(TAG, "Query picture old url form cache.");
		List<PicUrlEntity> picUrlList = null;
		StringBuilder sql = null;
		String[] selectionArgs = null;
		if (args != null && args.length > 0) {
			String ids = args[0];
			// Only args[0] is read. For example "a, b" splits into "a" and " b", which are trimmed
			// to "a" and "b" as the two selection arguments.
			String[] s_ids = ids.split(",");
			sql = new StringBuilder();
			sql.append("mobile_no");
			sql.append(" in (");
			selectionArgs = new String[s_ids.length];
			int i = 0;
			for (String id : s_ids) {
				sql.append("?,");
				selectionArgs[i++] = id.trim();
			}
			sql.replace(sql.lastIndexOf(","), sql.length(), ")");
		}
		
		Logger2.info(TAG, "Query picture old url sql: " + (sql == null ? null : sql.toString()));
		
		Cursor c = mContext.getContentResolver().query(FlashContent.PicUrlCache.CONTENT_URI, null, sql==null ? null : sql.toString(), selectionArgs, null);
		// A null cursor makes the method return null. Otherwise it returns a list, which is empty
		// when no rows match.
		if (c != null) {
			try {
				picUrlList = new ArrayList<PicUrlEntity>();
				if (c.moveToFirst()) {
					// Column indexes are looked up once and then reused for every row in the loop.
					int oldurlIndex = c.getColumnIndex("old_url");
					int mobileIndex = c.getColumnIndex("mobile_no");
					do {
						PicUrlEntity picUrl = new PicUrlEntity();
						picUrl.setId(c.getString(mobileIndex));
						picUrl.setOldUrl(c.getString(oldurlIndex));
						picUrlList.add(picUrl);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		} else {
			Logger2.info(TAG, "Query picture old url fail!");
		}
		return picUrlList;
	}

}
