/*
 * Reads and writes update timestamps kept per type and per user through the content provider at
 * UpdateAtUri.CONTENT_URI. queryUpdateAt builds a selection on type, and on user id when one is
 * given, then copies the first matching row's two timestamp columns into an UpdateAt. It returns
 * null when no row matches. saveUpdateAt turns an UpdateAt into ContentValues and inserts it, and
 * reports success by whether the provider returned a URI. Both methods use the column names type,
 * user_id, list_update_at and object_update_at, so a renamed column must change in both.
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.UpdateAt;

public class UpdateAtUtil {
    private static final String TAG = "ProfileUpdateAtUtil";
    
    /**
     * Maps the four fields to the provider's column names and returns null for a null input, which
     * saveUpdateAt never passes because it checks for null first.
     */
    private static ContentValues toContentValues(UpdateAt updateAt) {
        ContentValues updateValues = null;       
        if(updateAt != null) {
            updateValues = new ContentValues();
        	
            updateValues.put("type", updateAt.getType());
            updateValues.put("user_id", updateAt.getUserId());
            updateValues.put("list_update_at", updateAt.getListUpdateAt());  
            updateValues.put("object_update_at", updateAt.getObjectUpdateAt());  
        } 
        return updateValues;                      
    }

    public static UpdateAt queryUpdateAt(Context ctx, int type, String userId) {
		UpdateAt updateAt = null;
		StringBuilder sbSql = new StringBuilder();
		String[] selectionArgs = null;
		// type is an int, so it is written straight into the selection text. With userId null or
		// empty the query matches on type alone: for example, type 3 gives "type = 3;" and no
		// selection arguments.
		sbSql.append("type").append(" = ").append(type);
		if (!TextUtils.isEmpty(userId)) {
			// the user id is bound as an argument instead of being written into the selection
			sbSql.append(" AND ").append("user_id").append(" = ?");
			selectionArgs = new String[] { userId };
		}
		sbSql.append(";");
		String sql = sbSql.toString();

		Logger.info(TAG, "query update at. sql:" + sql);
		
		Cursor cursor = ctx.getContentResolver().query(UpdateAtUri.CONTENT_URI, null, sql, selectionArgs, null);

		Logger.debug(TAG, "query update at size:" + (cursor == null ? -1: cursor.getCount()));
		try {
			// Only the first row is read, even when several rows match.
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					updateAt = new UpdateAt();

					int listUpdateAtId = cursor.getColumnIndex("list_update_at"); 
					int objectUpdateAtId = cursor.getColumnIndex("object_update_at"); 
	
					// type and userId are taken from the arguments, not from the row, so an empty
					// userId stays empty in the result even if the matched row has one.
					updateAt.setType(type);
					updateAt.setUserId(userId);
					updateAt.setListUpdateAt(cursor.getLong(listUpdateAtId));
					updateAt.setObjectUpdateAt(cursor.getLong(objectUpdateAtId));
				} 
			} 
		} catch (RuntimeException re) {
			// A RuntimeException while reading is logged and not rethrown, and the method returns
			// whatever updateAt holds at that point; the finally block still closes the cursor.
			Logger.info(TAG, "query update at from db fail!", re);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		Logger.info(TAG, "query update at from db returns:" + (updateAt == null ? null : updateAt.toString()));
    	return updateAt;
    }

    public static boolean saveUpdateAt(Context ctx, UpdateAt updateAt) {
    	boolean success = false;
		
    	Logger.info(TAG, "save updateAt:" + (updateAt == null ? null : updateAt.toString()));

    	if(updateAt == null) {
    		Logger.info(TAG, "save updateAt fail:null");
    	} else {
		
 			// A null URI from insert counts as failure; an exception thrown by the provider is not
 			// caught here.
 			Uri uri = ctx.getContentResolver().insert(UpdateAtUri.CONTENT_URI, toContentValues(updateAt));
 			if(uri != null) {
 				success = true;
 			}else {
 				success = false;
 			}
    	
 			Logger.debug(TAG, "save updateAt result : " + success);
    	}
    	
    	return success;
    }
}
