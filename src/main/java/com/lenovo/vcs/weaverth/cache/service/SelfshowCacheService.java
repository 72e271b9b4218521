/*
 * Caches SelfshowInfo rows through the content provider at
 * CacheCoreContent.SelfshowList.CONTENT_URI, via one shared instance whose public methods are all
 * synchronized, so calls on it run one at a time. batchInsert converts entities with objectToMap
 * and bulk-inserts them. batchDelete clears the whole table. getAllCache reads every row, and
 * query reads rows optionally filtered by id, ordered by vip descending. batchUpdate, delete,
 * insert and update do nothing and return false.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.SelfshowInfo;

import java.util.ArrayList;
import java.util.List;

public class SelfshowCacheService extends ICacheService<SelfshowInfo> {
	private static final String TAG = "SelfshowCacheService";
	
	/**
	 * Set on the first getInstance call; it keeps the Context given then, and later Context
	 * arguments are ignored.
	 */
	private static SelfshowCacheService mCacheService = null;

	private SelfshowCacheService(Context context) {
		super(context);
	}
	
	/**
	 * Being synchronized and static prevents two threads from each creating an instance on the
	 * first call.
	 */
	public synchronized static SelfshowCacheService getInstance(Context context){
		if(mCacheService == null){
			mCacheService = new SelfshowCacheService(context);
		}
		return mCacheService;
	}
	
	private synchronized boolean createDB(){
		return true;
	}

	@Override
	public synchronized boolean batchUpdate(List<SelfshowInfo> objects) {
		return false;
	}

	@Override
	public synchronized boolean batchDelete(int flag, String... args) {
		// The selection "1 = 1" matches every row whatever flag and args hold. The method returns
		// true only if at least one row was deleted.
		int result = mContext.getContentResolver().delete(
				CacheCoreContent.SelfshowList.CONTENT_URI, "1 = 1", null);
		Logger.info(TAG, "deleted all SelfshowInfo of "+result);
		return result > 0;
	}
	
	@Override
	public synchronized boolean delete(List<SelfshowInfo> objects) {
		return false;
	}

	@Override
	public synchronized boolean insert(SelfshowInfo object) {
		return false;
	}

	public synchronized boolean batchInsert(List<SelfshowInfo> objects) {
		// objects must not be null, because both objectToMap and the log line below call size on
		// it.
		ContentValues[] values = objectToMap(objects);
		
		int result = mContext.getContentResolver().bulkInsert(
				CacheCoreContent.SelfshowList.CONTENT_URI, values);
		Logger.info(TAG, "trying to insert "+objects.size()+", result in success of "+result);
		return result > 0;
	}

	@Override
	public synchronized boolean update(SelfshowInfo object) {
		return false;
	}

	/**
	 * Builds one ContentValues per entity, in list order. The account id goes into the _id column,
	 * which query filters on.
	 */
	protected ContentValues[] objectToMap(List<SelfshowInfo> vcards) {
		ContentValues[] values = new ContentValues[vcards.size()];
		for (int i = 0; i < values.length; i++) {
			ContentValues map = new ContentValues();
			SelfshowInfo vcard = vcards.get(i);
			map.put("_id", vcard.getAccountId());
			map.put("age", vcard.getAge());
			map.put("gender", vcard.getGender());
			map.put("pic_url", vcard.getPictrueUrl());
			map.put("sign", vcard.getSign());
			map.put("real_name", vcard.getUserName());
			map.put("name_pinyin", vcard.getUserNamePinyin());
			Logger.debug("pinyinDebug", "info.getUserNamePinyin() " + vcard.getUserNamePinyin());
			map.put("contact_type", vcard.getContactType());
			map.put("vip", vcard.getVip());

			values[i] = map;
		}
		return values;
	}

	public synchronized List<SelfshowInfo> getAllCache(){
		ArrayList<SelfshowInfo> list = new ArrayList<SelfshowInfo>();
		Cursor cursor = null;
		try{
			cursor = mContext.getContentResolver().query(
					CacheCoreContent.SelfshowList.CONTENT_URI, 
					null, null, null, null);
			// No cursor or no rows returns the empty list. The finally block still closes a
			// non-null cursor.
			if(cursor == null || !cursor.moveToFirst()){
				return list;
			}
			
			do{
				int age = cursor.getInt(cursor
						.getColumnIndex("age"));
				
				int gender = cursor.getInt(cursor
						.getColumnIndex("gender"));
				String url = cursor.getString(cursor
						.getColumnIndex("pic_url"));
				String id = cursor.getString(cursor.
						getColumnIndex("_id"));
				String sign = cursor.getString(cursor.
						getColumnIndex("sign"));
				String name = cursor.getString(cursor.
						getColumnIndex("real_name"));
				String selabicPinyin = cursor.getString(cursor.
						getColumnIndex("name_pinyin"));
				int contactType = cursor.getInt(cursor.
						getColumnIndex("contact_type"));
				
				int vip = cursor.getInt(cursor.
						getColumnIndex("vip"));
				
				SelfshowInfo info = new SelfshowInfo();
				info.setAccountId(id);
				info.setAge(age);
				info.setPictrueUrl(url);
				info.setSign(sign);
				info.setGender(gender);
				info.setUserName(name);
				info.setUserNamePinyin(selabicPinyin);
				info.setContactType(contactType);
				info.setVip(vip);
				list.add(info);
			}while(cursor.moveToNext());
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public synchronized List<SelfshowInfo> query(int flag, String... args) {
		
		List<SelfshowInfo> list = new ArrayList<SelfshowInfo>();
		StringBuffer selection = new StringBuffer();
		String[] selectionArgs = null;
		// Each id adds "_id=? OR " and fills the matching slot in selectionArgs, so placeholders
		// and arguments stay the same length.
		if(args != null && args.length > 0){
			selectionArgs = new String[args.length];
			for(int i = 0; i < args.length; i++){
				selection.append("_id");
				selection.append("=");
				selection.append("?");
				selection.append(" OR ");
				selectionArgs[i] = String.valueOf(args[i]);
			}
			// Removes the last three characters of the final " OR ". For two ids, "_id=? OR _id=?
			// OR " becomes "_id=? OR _id=? ", leaving a harmless trailing space.
			selection.delete(selection.length() - 3, selection.length());
		}
		Cursor cursor = null;
		try{
			cursor = mContext.getContentResolver().query(
					CacheCoreContent.SelfshowList.CONTENT_URI, 
					null, selection.toString(), selectionArgs, "vip DESC");
		}catch(SQLiteException e){
			Logger2.error(TAG, "query SQLiteException: " + e);
		}
		if(cursor != null && cursor.moveToFirst()){
			do{
				int age = cursor.getInt(cursor
						.getColumnIndex("age"));
				int gender = cursor.getInt(cursor
						.getColumnIndex("gender"));
				String url = cursor.getString(cursor
						.getColumnIndex("pic_url"));
				String id = cursor.getString(cursor.
						getColumnIndex("_id"));
				String sign = cursor.getString(cursor.
						getColumnIndex("sign"));
				String name = cursor.getString(cursor.
						getColumnIndex("real_name"));
				String selabicPinyin = cursor.getString(cursor.
						getColumnIndex("name_pinyin"));
				int contactType = cursor.getInt(cursor.
						getColumnIndex("contact_type"));
				int vip = cursor.getInt(cursor.
						getColumnIndex("vip"));
				
				SelfshowInfo info = new SelfshowInfo();
				info.setAccountId(id);
				info.setAge(age);
				info.setPictrueUrl(url);
				info.setSign(sign);
				info.setGender(gender);
				info.setUserName(name);
				info.setAliasPinyin(selabicPinyin);
				info.setContactType(contactType);
				info.setVip(vip);
				list.add(info);
			}while(cursor.moveToNext());
		}
		if(cursor != null){
			cursor.close();
		}
		return list;
	}
}
