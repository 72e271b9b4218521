/*
 * Reads and writes flower records through the app's content resolver, using two content URIs: one
 * for per-contact flower rows and one for totals keyed by owner and type. queryFlowers pages the
 * rows for an owner and type, then attaches the total for that type and the type-3 total, each
 * fetched by queryFlowersTotal. bulkInsertFlowers stores rows and then records the list's total,
 * plus the type-3 total for type 2. updateSendFlowerCount reads the current type-1 and type-3
 * totals and the latest type-1 row for a friend, then writes each back incremented by one.
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Flower;
import com.lenovo.vctl.weaverth.model.Flowers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only a Context, and every call goes through its content resolver, so an instance keeps no
 * data between calls.
 */
public class FlowerDbService {
	private static final String TAG = "FlowerDbService";

	private Context mContext;

	public FlowerDbService(Context context){
		mContext = context;
	}
	
	/**
	 * Returns null when userId is empty, the cursor is null, no row matches, or reading fails;
	 * otherwise a Flowers whose items are one page of rows. from and count become a LIMIT
	 * offset,count clause, so from 20 and count 10 gives "limit 20,10", rows 21 to 30 in
	 * descending order.
	 */
	public Flowers queryFlowers(String userId, int type, int from, int count, int orderBy){
		Log.i(TAG, "query flowers,userId:" + userId + ",type:" + type + ",firstNumber:" + from
				+ ",countNumber:" + count + ",orderBy:" + orderBy);
		Flowers ret = null;
		if(TextUtils.isEmpty(userId)){
			return ret;
		}
		StringBuilder sb = new StringBuilder();
		// Only the owner id is bound as an argument; type is an int written straight into the
		// selection.
		sb.append("owner_id").append(" = ?")
					.append(" AND ")
					.append("type").append(" = ")
					.append(type);
		// orderBy 1: by update time, 2: by count; anything else falls back to update time
		String strOrderBy = "update_at";
		if(1 == orderBy){
			strOrderBy = "update_at";
		} else if(2 == orderBy){
			strOrderBy = "count";
		}
		// Ordering and paging travel inside the selection string, because the sortOrder argument
		// passed to query is null.
		sb.append(" order by ").append(strOrderBy).append(" desc ");
		sb.append(" limit ").append(from).append(",").append(count);
		String sql = sb.toString();
		Log.i(TAG, "query flowers from db. sql:" + sql);
		Cursor cursor = mContext.getContentResolver().query(ProfileDBContent.FLOWER.CONTENT_URI,null, sql, new String[]{userId}, null);
		Log.d(TAG, "query flowers size:" + (cursor == null ? -1 : cursor.getCount()));
		try {
			if (cursor != null) {
				List<Flower> items = new ArrayList<Flower>();
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						// Column indexes are looked up once before the loop and reused for every
						// row.
						int ownerIdCol = cursor.getColumnIndex("owner_id");
						int friendIdCol = cursor.getColumnIndex("contact_id");
						int typeCol = cursor.getColumnIndex("type");
						int countCol = cursor.getColumnIndex("count");
						int nameCol = cursor.getColumnIndex("contact_name");
						int aliasCol = cursor.getColumnIndex("contact_alias");
						int genderCol = cursor.getColumnIndex("contact_gender");
						int ageCol = cursor.getColumnIndex("contact_age");
						int picUrlCol = cursor.getColumnIndex("contact_pic_url");
						int updateAtCol = cursor.getColumnIndex("update_at");
						int sentCol = cursor.getColumnIndex("today_sent");
						do {
							Flower data = new Flower();
							data.setUserId(cursor.getLong(ownerIdCol));
							data.setFriendId(cursor.getLong(friendIdCol));
							data.setType(cursor.getInt(typeCol));
							data.setCount(cursor.getInt(countCol));
							ContactCloud friendDetail = new ContactCloud();
							// The contact's account id is the friend id written as a decimal
							// string.
							friendDetail.setAccountId(String.valueOf(data.getFriendId()));
							friendDetail.setUserName(cursor.getString(nameCol));
							friendDetail.setAlias(cursor.getString(aliasCol));
							friendDetail.setGender(cursor.getInt(genderCol));
							friendDetail.setAge(cursor.getInt(ageCol));
							friendDetail.setPictrueUrl(cursor.getString(picUrlCol));
							data.setFriendDetail(friendDetail);
							data.setUpdateAt(cursor.getLong(updateAtCol));
							data.setTodaySent(cursor.getInt(sentCol));
							items.add(data);
						} while (cursor.moveToNext());
						ret = new Flowers();
						ret.setItems(items);
						// The total comes from the totals URI rather than the row count, so it can
						// exceed the number of items on this page.
						ret.setTotal(queryFlowersTotal(userId, type));
						// type 3 holds today's sent total
						ret.setTotalTodaySent(queryFlowersTotal(userId, 3));
					}

				}
			}
		} catch (RuntimeException e) {
			// A failure while reading rows leaves ret null, because ret is only assigned after the
			// loop finishes.
			Log.e(TAG, "query flowers from db fail!", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.i(TAG, "query flowers from db returns:" + (null == ret ? null : ret.toString()));
		return ret;
	}

	/**
	 * Returns 0 when userId is empty, no total row matches, or reading fails; when several rows
	 * match, only the first is read.
	 */
	public long queryFlowersTotal(String userId, int type){
		Log.i(TAG, "query flowers total, userId:" + userId + ",type:" + type);
		long ret = 0;
		if(TextUtils.isEmpty(userId)){
			return ret;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("owner_id").append(" = ?")
					.append(" AND ")
					.append("type").append(" = ")
					.append(type);
		
		String sql = sb.toString();
		Log.i(TAG, "query flowers total from db. sql:" + sql);
		Cursor cursor = mContext.getContentResolver().query(ProfileDBContent.FLOWER_TOTAL.CONTENT_URI, null, sql, new String[]{userId}, null);
		Log.d(TAG, "query flowers total size:" + (cursor == null ? -1 : cursor.getCount()));
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						int totalCol = cursor.getColumnIndex("total");
						ret = cursor.getLong(totalCol);
					}
				}
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "query flowers total from db fail!", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.i(TAG, "query flowers total from db returns:" + ret);
		return ret;
	}

	/**
	 * userId must parse as a long; a NumberFormatException is caught below and gives false.
	 * Success means the provider returned a non-null URI for the insert.
	 */
	public boolean insertFlowerTotal(String userId, int type, long total){
		Log.i(TAG, "insert flower total, userId:" + userId + ", type:" + type + ", total:" + total);
		boolean ret = false;
		if(TextUtils.isEmpty(userId)){
			Log.i(TAG, "insert flower total fail:" + userId);
			return ret;
		}
		try {
			long id = Long.parseLong(userId);
			ContentValues values = new ContentValues();
			values.put("owner_id", id);
			values.put("type", type);
			values.put("total", total);
	
			ret = mContext.getContentResolver().insert(ProfileDBContent.FLOWER_TOTAL.CONTENT_URI, values) != null;
			Log.d(TAG, "insert flowers total result : " + ret);
		} catch (Exception e) {
			Log.w(TAG, "", e);
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Returns -1 for a null Flowers, 0 for a null or empty item list, and otherwise the count
	 * reported by bulkInsert. userId is used only for the totals; each row's owner id comes from
	 * its own Flower.
	 */
	public int bulkInsertFlowers(String userId, Flowers allDatas){
		Log.i(TAG, "bulk insert flowers.");
		int ret = -1;
		if(null == allDatas){
			Log.i(TAG, "bulk insert flowers fail:" + allDatas);
			return ret;
		}else if(allDatas.getItems() == null || allDatas.getItems().size() < 1) {
            return 0;
		}
		ContentValues []allValues = flowersToMap(allDatas);
		ret = mContext.getContentResolver().bulkInsert(ProfileDBContent.FLOWER.CONTENT_URI, allValues);
		Log.d(TAG, "bulk insert flowers result : " + ret);
		// The type is taken from the first item, so totals are recorded under that one type for
		// the whole list.
		int type = allDatas.getItems().get(0).getType();
		// The total is written whatever count bulkInsert reported.
		insertFlowerTotal(userId, type, allDatas.getTotal());
		// a type-2 list also carries today's sent total (type 3)
		if(type == 2){
			insertFlowerTotal(userId, 3, allDatas.getTotalTodaySent());
		}
		return ret;
	}

	/**
	 * Finds the newest type-1 row for this owner and friend. "limit 0,1" means the loop runs at
	 * most once. The returned Flower carries only count and today_sent, and it is null if no row
	 * matches or reading fails.
	 */
	private Flower getSendFlowerByFriendId(String userId, String friendId){
		Flower ret = null;
		if(TextUtils.isEmpty(userId)){
			return ret;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("owner_id").append(" = ?")
					.append(" AND ")
					.append("contact_id").append(" = ?")
					.append(" AND ")
					.append("type").append(" = ")
					.append(1);
		sb.append(" order by ").append("update_at").append(" desc ");
		sb.append(" limit 0,1 ");
			
		String sql = sb.toString();
		Cursor cursor = mContext.getContentResolver().query(ProfileDBContent.FLOWER.CONTENT_URI, null, sql, new String[]{userId, friendId}, null);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							ret = new Flower();
							ret.setCount(cursor.getInt(cursor.getColumnIndex("count")));
							ret.setTodaySent(cursor.getInt(cursor.getColumnIndex("today_sent")));
						} while (cursor.moveToNext());
					}
				}
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "get send flower from db fail!", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.i(TAG, "get send flower from db returns:" + ret);
		return ret;
	}
	
	/**
	 * Every read happens before any write. Example: totals 5 and 2 with a friend row of count 3
	 * and today_sent 1 become totals 6 and 3 and a row of count 4 and today_sent 2.
	 */
	public void updateSendFlowerCount(String userId, String friendId) {
		Log.i(TAG, "update send flower, userId:" + userId + ", friendId:" + friendId);
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(friendId)){
			Log.i(TAG, "update send flower fail");
			return;
		}
		try {
			Flower data = getSendFlowerByFriendId(userId, friendId);
			long totalSend = queryFlowersTotal(userId, 1);
			long todayTotalSend = queryFlowersTotal(userId, 3);
			Log.i(TAG, "current total:" + totalSend + ", current today total send:" + todayTotalSend);
			// Both totals are incremented even when the friend has no type-1 row; only the row
			// update below needs an existing row.
			insertFlowerTotal(userId, 1, totalSend+1);
			insertFlowerTotal(userId, 3, todayTotalSend+1);
			if(data != null){
				Log.i(TAG, "current count:" + data.getCount());
				// A friendId that does not parse as a long throws here, after the totals are
				// already written, and the catch below only logs it.
				long id = Long.parseLong(userId);
				long fid = Long.parseLong(friendId);
				ContentValues values = new ContentValues();
				values.put("owner_id", id);
				values.put("contact_id", fid);
				values.put("type", 1);
				values.put("count", data.getCount()+1);
				values.put("today_sent", data.getTodaySent() + 1);
						
				StringBuilder sb = new StringBuilder();
				sb.append("owner_id").append(" = ?")
							.append(" AND ")
							.append("contact_id").append(" = ?")
							.append(" AND ")
							.append("type").append(" = ")
							.append(1);
				String sql = sb.toString();
						
				// The update matches on the same owner, friend and type 1 as the lookup, so it
				// changes the row that was just read, along with any duplicates.
				int ret = mContext.getContentResolver().update(ProfileDBContent.FLOWER.CONTENT_URI, values, sql, new String[]{userId, friendId});
				Log.d(TAG, "update send flower result : " + ret);
			}
		} catch (Exception e) {
			Log.w(TAG, "update send flower err", e);
		}
	}
	
	/**
	 * Deletes every row of this type for the owner. Here the type is a quoted literal, and userId
	 * is not checked for emptiness. The result is true whenever the delete count is zero or more,
	 * so matching nothing still returns true.
	 */
	public boolean delFlowers(String userId, int type){
		Log.i(TAG, "del flowers, userId:" + userId);
		StringBuilder sb = new StringBuilder();
	    sb.append("owner_id")
	    .append(" = ?")
	    .append(" AND ")
	    .append("type")
	    .append(" ='")
	    .append(type).append("'").append(";");
		String sql = sb.toString();
		Log.i(TAG, "del flowers sql:" + sql);
		boolean ret = mContext.getContentResolver().delete(ProfileDBContent.FLOWER.CONTENT_URI, sql, new String[]{String.valueOf(userId)}) >= 0;
		Log.i(TAG, "del flowers result:" + ret);
		return ret;
	}

	/**
	 * Works like delFlowers but against the totals URI, and it has the same rule for its return
	 * value.
	 */
	public boolean delFlowersTotal(String userId, int type) {
		Log.i(TAG, "del flowers total, userId:" + userId);
		StringBuilder sb = new StringBuilder();
	    sb.append("owner_id")
	    .append(" = ?")
	    .append(" AND ")
	    .append("type")
	    .append(" ='")
	    .append(type).append("'").append(";");
		String sql = sb.toString();
		Log.i(TAG, "del flowers total sql:" + sql);
		boolean ret = mContext.getContentResolver().delete(ProfileDBContent.FLOWER_TOTAL.CONTENT_URI, sql, new String[]{String.valueOf(userId)}) >= 0;
		Log.i(TAG, "del flowers total result:" + ret);
		return ret;
	}

	/**
	 * Returns null for a null or empty list. Otherwise the array length equals the list size, and
	 * a null item leaves a null slot at its index. Contact columns are filled only when the Flower
	 * has friend detail.
	 */
	private ContentValues[] flowersToMap(Flowers allDatas){
		ContentValues ret[] = null;
		if(allDatas != null && allDatas.getItems() != null && allDatas.getItems().size() > 0){
			 ret = new ContentValues[allDatas.getItems().size()];
			 for(int i = 0; i < allDatas.getItems().size(); ++i){
				 Flower data = allDatas.getItems().get(i);
				 if(data != null){
					 ret[i] = new ContentValues();
					 ret[i].put("owner_id", data.getUserId()); 
					 ret[i].put("contact_id", data.getFriendId());
					 ret[i].put("type", data.getType());
					 ret[i].put("count", data.getCount());
					 ret[i].put("update_at", data.getUpdateAt());
					 ret[i].put("today_sent", data.getTodaySent());
						 
					 ContactCloud contact = data.getFriendDetail();	 
					 if(contact != null){
						 ret[i].put("contact_name", contact.getUserName());
						 ret[i].put("contact_alias", contact.getAlias());
						 ret[i].put("contact_gender", contact.getGender());
						 ret[i].put("contact_age", contact.getAge());
						 ret[i].put("contact_pic_url", contact.getPictrueUrl());
					 }
				}
			 }
		}
		return ret;
	}
	
}
