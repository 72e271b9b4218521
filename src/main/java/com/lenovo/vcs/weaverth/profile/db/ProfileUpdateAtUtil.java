/*
 * Reads, stores and deletes per-type, optionally per-user timestamp records ("list_update_at" and
 * "object_update_at") through the ContentResolver at the UPDATE_AT content URI. get filters by
 * type and, when given, user id, and maps the first matching row to an UpdateAt. save converts an
 * UpdateAt to ContentValues with updateAtToMap and inserts it. del removes the matching rows. The
 * methods share no state beyond the URI and column names, so they can be called in any order.
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.UpdateAt;

public class ProfileUpdateAtUtil {

    private static final String TAG = "ProfileUpdateAtUtil";

    /**
     * Returns null when the cursor is null or empty, or when reading it throws a RuntimeException.
     * Only the first row is read, even if several match. Type and userId are copied from the
     * arguments rather than the row.
     */
    public static UpdateAt get(Context ctx, int type, String userId) {
        UpdateAt result = null;
        StringBuilder querySql = new StringBuilder();
        String[] selectionArgs = null;
        querySql.append("type")
        // where
                .append(" = ").append(type);
        // A null or empty userId drops the user filter, so any row of that type can match. The
        // user id is bound as a selection argument, while the int type is appended directly.
        if (!TextUtils.isEmpty(userId)) {
            querySql.append(" AND ").append("user_id").append(" = ?");
            selectionArgs = new String[] { userId };
        }
        querySql.append(";");
        String sql = querySql.toString();
        Log.i(TAG, "query update at. sql:" + sql);
        Cursor cursor = ctx.getContentResolver().query(ProfileDBContent.UPDATE_AT.CONTENT_URI,
                null, sql, selectionArgs, null);
        Log.d(TAG, "query update at size:" + (cursor == null ? -1 : cursor.getCount()));
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = new UpdateAt();
                int listUpdateAtColumn = cursor.getColumnIndex("list_update_at");
                int objectUpdateAtColumn = cursor.getColumnIndex("object_update_at");

                result.setType(type);
                result.setUserId(userId);
                result.setListUpdateAt(cursor.getLong(listUpdateAtColumn));
                result.setObjectUpdateAt(cursor.getLong(objectUpdateAtColumn));

            }
        } catch (RuntimeException e) {
            Log.e(TAG, "query update at from db fail!", e);
        } finally {
            // Closing in finally releases the cursor even when mapping the row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.i(TAG,
                "query update at from db returns:"
                        + (result == null ? null : result.toString()));
        return result;
    }

    /**
     * A null argument returns false without touching the provider. Otherwise success means insert
     * returned a non-null Uri.
     */
    public static boolean save(Context ctx, UpdateAt updateAt) {
        Log.i(TAG, "save updateAt:" + (updateAt == null ? null : updateAt.toString()));
        boolean result = false;
        if (updateAt == null) {
            Log.i(TAG, "save updateAt fail:" + updateAt);
        } else {
            result = ctx.getContentResolver().insert(ProfileDBContent.UPDATE_AT.CONTENT_URI,
                    updateAtToMap(updateAt)) != null;
            Log.d(TAG, "save updateAt result : " + result);
        }
        return result;
    }

    public static boolean del(Context ctx, int type, String userId) {
        Log.i(TAG, "del updateAt, type:" + type + ", userId:" + userId);

        StringBuilder deleteSql = new StringBuilder();
        // Here the type is written as a quoted literal, and a user id has its single quotes
        // doubled, so O'Neil becomes 'O''Neil' and the literal stays intact.
        deleteSql.append("type").append(" ='").append(type).append("'");
        // An empty userId deletes every row of the given type.
        if (!TextUtils.isEmpty(userId)) {
            deleteSql.append(" AND ").append("user_id").append(" ='")
                    .append(userId.replace("'", "''")).append("'");
        }
        deleteSql.append(";");
        String sql = deleteSql.toString();
        Log.i(TAG, "del updateAt sql:" + sql);
        int ret = ctx.getContentResolver().delete(ProfileDBContent.UPDATE_AT.CONTENT_URI, sql,
                null);
        // True only when at least one row was removed.
        boolean result = ret > 0;
        Log.i(TAG, "del updateAt result:" + result);
        return result;
    }

    /**
     * Returns null for null input, which save never passes. The keys match the column names that
     * get reads.
     */
    private static ContentValues updateAtToMap(UpdateAt data) {
        ContentValues values = null;
        if (data != null) {
            values = new ContentValues();
            values.put("type", data.getType());
            values.put("user_id", data.getUserId());
            values.put("list_update_at", data.getListUpdateAt());
            values.put("object_update_at", data.getObjectUpdateAt());
        }
        return values;
    }
}
