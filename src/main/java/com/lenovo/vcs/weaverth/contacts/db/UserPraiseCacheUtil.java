/*
 * Caches praise records for feed objects, and the users who praised each object, through two
 * content providers: the UserPraiseCache table and FlashContent's FeedPraiseUser table.
 * ObjectToMap and fillin convert between UserPraise objects and table rows. getUserPraise finds
 * one record by type and object id, and saveOrUpdatePraise uses it to choose between insert and an
 * update by primary key. getListUserPraise selects records by object ids and types and, unless
 * limit is 600, attaches each record's praising users queried by objid. savePraiseUsers replaces
 * the stored praising users of each object in one batch, with a delete followed by inserts.
 */
package com.lenovo.vcs.weaverth.contacts.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vctl.weaverth.keymapping.KeyMappingUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.FeedPraiseUser;
import com.lenovo.vctl.weaverth.model.UserPraise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * Provider of {@link ContactsTable$UserPraiseCache}.
 */
public class UserPraiseCacheUtil {

	/**
	 * The base table URI; getUserPraise and saveOrUpdatePraise append path segments to it to reach
	 * single rows.
	 */
	private static final String		uri		= "content://com.lenovo.vctl.weaverth.content.contacts/"
																+ ContactsTable$UserPraiseCache.TABLE_UserPraiseCache;

	private static final String	TAG		= "UserPraiseCacheUtil";

	/**
	 * Includes the primary key from getPK(); saveOrUpdatePraise strips it again before an update.
	 */
	private static ContentValues ObjectToMap(UserPraise obj) {
		ContentValues item = new ContentValues();
		
		item.put(ContactsTable$UserPraiseCache.PrimaryKey_PraiseId, obj.getPK());
		item.put(ContactsTable$UserPraiseCache.ObjectId, obj.getObjId());
		item.put(ContactsTable$UserPraiseCache.Count, obj.getTotal());
		item.put(ContactsTable$UserPraiseCache.CreateAt, obj.getCreateAt());
		item.put(ContactsTable$UserPraiseCache.Type, obj.getType());
		item.put(ContactsTable$UserPraiseCache.UserId, obj.getUserId());
		item.put(ContactsTable$UserPraiseCache.HasPraised,obj.getHasPraised());
		
		return item;
	}

	/***
	 * batch insert several UserPraise objects.
	 * 
	 * @param context
	 * @param listUserPraise
	 * @return
	 */
	public static int batchInsert(Context context, ArrayList<UserPraise> listUserPraise) {
		// An empty list yields a zero-length array, and bulkInsert's returned row count is passed
		// straight back.
		ContentValues[] list = new ContentValues[listUserPraise.size()];
		for (int i = 0; i < list.length; i++) {
			UserPraise obj = listUserPraise.get(i);
			list[i] = ObjectToMap(obj);
		}
		return context.getContentResolver().bulkInsert(Uri.parse(uri), list);
	}
	
	public static void deletePraiseUser(Context context, long userid, long objId) {
		// Removes the rows linking one user to one object; both ids are bound as selection
		// arguments, not concatenated.
		context.getContentResolver().delete(FlashContent.FeedPraiseUser.CONTENT_URI,
				"userid =? AND objid =? ", new String[] { String.valueOf(userid), String.valueOf(objId) });
	}

	/**
	 * The literal column names here must match those read back in getListUserPraise and
	 * getPraiseUsers.
	 */
	private static ContentValues feedPraisUserToValues(FeedPraiseUser praiseUser) {
		ContentValues value = new ContentValues();
		value.put("praise_name", praiseUser.getRealName());
		value.put("praise_portrait", praiseUser.getmPortraitUrl());
		value.put("objid", praiseUser.getObjid());
		value.put("userid", praiseUser.getUserid());
		return value;
	}

	private static void fillin(UserPraise obj, Cursor c) {
		
		int count = c.getColumnIndex(ContactsTable$UserPraiseCache.Count);
		int createat = c.getColumnIndex(ContactsTable$UserPraiseCache.CreateAt);
		int type = c.getColumnIndex(ContactsTable$UserPraiseCache.Type);
		int userid = c.getColumnIndex(ContactsTable$UserPraiseCache.UserId);
		int objectid = c.getColumnIndex(ContactsTable$UserPraiseCache.ObjectId);
		int hasPraised = c.getColumnIndex(ContactsTable$UserPraiseCache.HasPraised);

		obj.setCreateAt(c.getString(createat));
		// The object id is read with getInt, so it is held as an int.
		obj.setObjId(c.getInt(objectid));
		obj.setTotal(c.getInt(count));
		obj.setType(c.getInt(type));
		obj.setUserId(c.getString(userid));
		obj.setHasPraised(c.getInt(hasPraised));
	}

	/***
	 * select UserPraises mapping to the specific objectids and types. Unless
	 * limit is 600, the praiser names and icon urls of each are loaded too.
	 * 
	 * @param context
	 * @param types
	 * @param limit
	 * @param objectid
	 * @return
	 */
	public static ArrayList<UserPraise> getListUserPraise(Context context,  int[] types, int limit,String...objectid) {
		ArrayList<UserPraise> listUserPraise = new ArrayList<UserPraise>();
		// Null or empty ids return an empty list without a query. The types array must still have
		// at least one element once ids are given, since types[0] is read.
		if (objectid == null || objectid.length == 0) {
			return listUserPraise;
		}
		Cursor c = null;
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			StringBuilder builder = new StringBuilder();
			// Joins the ids with commas, for example {"7","9"} becomes "7,9".
			for(int i = 0 ;i<objectid.length;i++){
				builder.append(objectid[i]);
				if(i+1<objectid.length){
					builder.append(",");
				}
			}
			
			hashMap.put(ContactsTable$UserPraiseCache.ObjectId,builder.toString());
			// Types {1,3} become "1,3". An empty array throws here; the catch below logs it, and
			// an empty list comes back.
			String typeStr  = String.valueOf(types[0]);
			for(int i = 1 ;i<types.length;i++){
				typeStr+=","+types[i];
			}
			hashMap.put(ContactsTable$UserPraiseCache.Type, String.valueOf(typeStr));
			
			// Each column is mapped to its comma-joined values, and KeyMappingUtil.formatAnd turns
			// the map into the selection string.
			String whereStr = KeyMappingUtil.getInstance().formatAnd(hashMap);
			c = context.getContentResolver().query(Uri.parse(uri), null, whereStr, null, null);

			while (c != null && c.moveToNext()) {
				UserPraise obj = new UserPraise();
				fillin(obj, c);
				listUserPraise.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
			// limit serves only as a flag: with 600, the records come back without the second
			// query phase, because returning from finally skips the code below.
			if (limit == 600) {
				return listUserPraise;
			}
		}
		
		// Second phase: one FeedPraiseUser query per record, so N records cost N more provider
		// queries.
		for(int i =0;i<listUserPraise.size();i++){
			UserPraise userPraise = listUserPraise.get(i);
			 List<FeedPraiseUser> praiseUsers = new ArrayList<FeedPraiseUser>();
			Cursor c2 = null;
			try {
				
				  c2 = context.getContentResolver().query(FlashContent.FeedPraiseUser.CONTENT_URI,
                          null, "objid =?", new String[]{
                                  String.valueOf(userPraise.getObjId()),
                          }, null);

                  praiseUsers = new ArrayList<FeedPraiseUser>();
                  if (c2 != null && c2.moveToFirst()){
                  do{

                          FeedPraiseUser feedPraiseUser = new FeedPraiseUser();
                          feedPraiseUser.setRealName(
                                          c2.getString(c2.getColumnIndex("praise_name")));

                          feedPraiseUser.setPortraitUrl(
                                          c2.getString(c2.getColumnIndex("praise_portrait")));

                          feedPraiseUser.setUserid(
                                          c2.getLong(c2.getColumnIndex("userid")));
                          // The objid comes from the record, not from the cursor.
                          feedPraiseUser.setObjid(userPraise.getObjId());
                          
                          praiseUsers.add(feedPraiseUser);
                          
                          
                  } while (c2.moveToNext());
                  
                  
                  
            }
          }catch(Throwable th){
              
              // On any throwable, the users gathered so far are still attached and the cursor
              // closed before rethrowing, so a record may carry a partial list.
              if(praiseUsers != null && !praiseUsers.isEmpty()){
                  userPraise.setPraiseUser(praiseUsers);
              }
              if (c2 != null){
              c2.close();
          }
              throw th;
          }
			// A record whose object has no praise-user rows keeps whatever praise-user list
			// UserPraise already holds.
			if(praiseUsers != null && !praiseUsers.isEmpty()){
				userPraise.setPraiseUser(praiseUsers);
			}
			if (c2 != null){
                c2.close();
            }
		}
		
		return listUserPraise;
	}
	
	/**
	 * The same query as the second phase of getListUserPraise, but with no catch: exceptions
	 * propagate after the cursor is closed.
	 */
	public static final List<FeedPraiseUser> getPraiseUsers(long objid, Context context) {
        List<FeedPraiseUser> result = new ArrayList<FeedPraiseUser>();
        Cursor c = null;
        try{
                c = context.getContentResolver().query(FlashContent.FeedPraiseUser.CONTENT_URI,
                        null, "objid =?", new String[]{
                                String.valueOf(objid),
                        }, null);

                if (c != null && c.moveToFirst()){
                do{

                        FeedPraiseUser feedPraiseUser = new FeedPraiseUser();
                        feedPraiseUser.setRealName(
                                        c.getString(c.getColumnIndex("praise_name")));

                        feedPraiseUser.setPortraitUrl(
                                        c.getString(c.getColumnIndex("praise_portrait")));

                        feedPraiseUser.setUserid(
                                        c.getLong(c.getColumnIndex("userid")));
                        // The long objid is narrowed to int for setObjid.
                        feedPraiseUser.setObjid((int) objid);
                        
                        result.add(feedPraiseUser);
                        
                } while (c.moveToNext());
                
                
          }
        } finally {
                if (c != null) {
                        c.close();
                }
        }

        return result;
}

	/***
	 * select UserPraise mapping to the specific objectid and type.
	 * 
	 * @param context
	 * @param type
	 * @param objectid
	 * @return
	 */
	public static UserPraise getUserPraise(Context context, int type, long objectid) {
		Cursor c = null;
		try {
			// The lookup is encoded in the path, for example type 2 and object 15 give
			// ".../<table>/<Type column>/2/<ObjectId column>/15"; only the first matching row is
			// used.
			c = context.getContentResolver().query(
					Uri.parse(uri + "/" + ContactsTable$UserPraiseCache.Type + "/" + type + "/"
							+ ContactsTable$UserPraiseCache.ObjectId + "/" + objectid), null, null, null, null);

			if (c != null && c.moveToFirst()) {
				UserPraise obj = new UserPraise();
				fillin(obj, c);
				return obj;
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
	
	public static void insertPraiseUser(Context context, FeedPraiseUser feedPraiseUser) {
		context.getContentResolver().insert(FlashContent.FeedPraiseUser.CONTENT_URI, feedPraisUserToValues(feedPraiseUser));
	}

	/***
	 * save or update the specific UserPraise
	 * 
	 * @param context
	 * @param obj
	 * @return
	 */
	public static boolean saveOrUpdatePraise(Context context, UserPraise obj) {
		// The existing record for this type and object decides between insert and update.
		UserPraise bak = getUserPraise(context, obj.getType(), obj.getObjId());
		boolean r = true;
		ContentValues item = ObjectToMap(obj);
		if (bak == null) {
			Uri uriInsert = context.getContentResolver().insert(Uri.parse(uri), item);
			// r reflects only whether the insert returned a URI; the update branch leaves r true
			// without checking the changed-row count.
			r = uriInsert != null;
		} else {
			// The key is removed so the update cannot rewrite it; the target row is chosen by
			// bak.getPK() in the URI path.
			item.remove(ContactsTable$UserPraiseCache.PrimaryKey_PraiseId);
			context.getContentResolver().update(
					Uri.parse(uri + "/" + ContactsTable$UserPraiseCache.PrimaryKey_PraiseId + "/" + bak.getPK()),
					item, null, null);
		}
		return r;
	}
	
	public static void savePraiseUsers(Context context, List<UserPraise> userPraises) {

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		// For each record, a delete of every row for its objid is queued first, then one insert
		// per user, so the batch replaces the stored set in that order. An empty or null user list
		// still queues the delete, which clears that object's rows.
		for (UserPraise userPraise : userPraises) {
			List<FeedPraiseUser> praiseUsers = userPraise.getPraiseUser();
			if(praiseUsers != null && !praiseUsers.isEmpty()){
			operations.add(ContentProviderOperation.newDelete(FlashContent.FeedPraiseUser.CONTENT_URI)
					.withSelection("objid =?", new String[] { String.valueOf(userPraise.getObjId()) })
					.build());

			for (int i = 0; i < praiseUsers.size(); i++) {

                FeedPraiseUser feedPraiseUser = praiseUsers.get(i);

                operations.add(ContentProviderOperation.newInsert(FlashContent.FeedPraiseUser.CONTENT_URI)
                        .withValues(feedPraisUserToValues(feedPraiseUser)).build());
			}
			}
			else{
				operations.add(ContentProviderOperation.newDelete(FlashContent.FeedPraiseUser.CONTENT_URI)
                        .withSelection("objid =?", new String[] { String.valueOf(userPraise.getObjId()) })
                        .build());
			}
		}

		if (!operations.isEmpty()) {
			try {
				// Both RemoteException and OperationApplicationException are only printed, so
				// callers get no signal that the batch failed.
				context.getContentResolver().applyBatch("com.lenovo.vctl.weaverth.content.cache", operations);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * clear all UserPraises.
	 * 
	 * @param context
	 */
	public static void truncate(Context context) {
		// A null selection deletes every row in the table.
		context.getContentResolver().delete(Uri.parse(uri), null, null);
	}
	
	/***
	 * update the hasPraised flag of the specific UserPraise.
	 * 
	 * @param context
	 * @param flag
	 * @param item
	 * @param type
	 */
	public static void updatePraiseState(Context context, int flag, FeedItem item, int[] type) {
		ContentValues contentValues=new ContentValues();
		contentValues.put(ContactsTable$UserPraiseCache.HasPraised, flag);
		// The stored praise count is refreshed from the feed item together with the flag.
		contentValues.put(ContactsTable$UserPraiseCache.Count,item.getUserpraise());//同步热度数量
		String typeStr  = String.valueOf(type[0]);
		for(int i = 1 ;i<type.length;i++){
			typeStr+=","+type[i];
		}
		// The clause is built by concatenation, for example object 15 with types {1,3} gives
		// "<ObjectId> = 15 AND <Type> in(1,3)"; type must be non-empty because type[0] is read.
		String whereClause  = ContactsTable$UserPraiseCache.ObjectId + " = "+item.getObjectId()+" AND "+ContactsTable$UserPraiseCache.Type + " in(" + typeStr+")";
		context.getContentResolver().update(Uri.parse(uri), contentValues, whereClause, null);
	}
}
