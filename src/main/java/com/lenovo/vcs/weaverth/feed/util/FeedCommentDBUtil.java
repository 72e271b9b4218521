/*
 * Maps FeedComment objects to and from rows of a content provider whose Uri each caller supplies.
 * getCommentList runs one query per objid, limited to the given feed_category values, and turns
 * each cursor into comments through fillIn and toObject. insert builds its row with
 * objectToValues, and delete removes a row by comment id and category. toObject and objectToValues
 * share column names, so renaming a column in one means changing the other.
 */
package com.lenovo.vcs.weaverth.feed.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.model.FeedComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedCommentDBUtil {
    
    /**
     * Returns an empty map for null or empty objids. For type {1, 3} and objid "42" the selection
     * is "(feed_category  =1 OR feed_category  =3) AND objid = ?" with argument "42". A failure,
     * including an empty type array, is caught per objid: that objid is left out of the map while
     * the others still load. An objid with no rows maps to an empty list.
     */
    public static HashMap<String, List<FeedComment>> getCommentList(Uri uri,Context ctx, int[] type, String... objids) {
        HashMap<String, List<FeedComment>> map = new HashMap<String, List<FeedComment>>();
        if (objids == null || objids.length == 0) {
            return map;
        }
        Cursor c = null;
        for (int i = 0; i < objids.length; i++) {
            ArrayList<FeedComment> list = new ArrayList<FeedComment>();
            try {
                String sql = "(feed_category  =" + type[0];
                for (int k = 1; k < type.length; k++) {
                    sql += " OR feed_category  =" + type[k];
                }
                sql += ") AND objid = ?";

                c = ctx.getContentResolver().query(uri, null, sql, new String[]{String.valueOf(objids[i])}, null);
                // A duplicated objid runs the query again and replaces the earlier list.
                map.put(objids[i], fillIn(list, c));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return map;
    }
    
    /**
     * Appends one FeedComment per row, starting from the first row; a null or empty cursor leaves
     * the list unchanged. The cursor is not closed here; the caller closes it.
     */
    public static ArrayList<FeedComment> fillIn(ArrayList<FeedComment> list, Cursor cursor) {
        if (cursor != null && cursor.moveToFirst())
            do {
                FeedComment feedComment= new FeedComment();
                list.add(toObject(feedComment, cursor));
            } while (cursor.moveToNext());
        return list;
    }
    
    /**
     * Reads the cursor's current row by column name, so the cursor must contain every column read
     * here. The row's id goes to commentId, while feed_id goes to the model's id.
     */
    public static FeedComment toObject(FeedComment feedComment, Cursor cursor) {
        feedComment.setCommentId(cursor.getLong(cursor.getColumnIndex("id")));
        feedComment.setContent(cursor.getString(cursor.getColumnIndex("content")));
        feedComment.setCommentType(cursor.getInt(cursor.getColumnIndex("type")));
        feedComment.setFloor(cursor.getInt(cursor.getColumnIndex("floor")));
        feedComment.setObjectId(cursor.getLong(cursor.getColumnIndex("objid")));
        feedComment.setId(cursor.getLong(cursor.getColumnIndex("feed_id")));
        feedComment.setRealName(cursor.getString(cursor.getColumnIndex("author_displayname")));
        feedComment.setToUserRealName(cursor.getString(cursor.getColumnIndex("to_displayname")));
        feedComment.setTid(cursor.getString(cursor.getColumnIndex("tid")));
        feedComment.setUserid(cursor.getLong(cursor.getColumnIndex("userid")));
        feedComment.setFeedType(cursor.getInt(cursor.getColumnIndex("feed_type")));
        feedComment.setToUserid(cursor.getLong(cursor.getColumnIndex("to_userid")));
        feedComment.setToFloor(cursor.getInt(cursor.getColumnIndex("to_floor")));
        feedComment.setCreateAt(cursor.getLong(cursor.getColumnIndex("createat")));
        feedComment.setUserImgUrl(cursor.getString(cursor.getColumnIndex("user_img_url")));
        feedComment.setCategory(cursor.getInt(cursor.getColumnIndex("feed_category")));
        return feedComment;
    }

    
    public static void insert(Uri uri,FeedComment feedComment, String userId,Context ctx) {
        ContentValues values = objectToValues(feedComment, userId);
        ctx.getContentResolver().insert(uri, values);
    }
    /**
     * Both id and feed_category must match, so the same comment id under another category is kept.
     */
    public static void delete(Uri uri, FeedComment feedComment, Context ctx){
        
        ctx.getContentResolver().delete(uri, "id=? AND feed_category =? ",
                new String[]{String.valueOf(feedComment.getCommentId()),String.valueOf(feedComment.getCategory())});
    }
    
    /**
     * account_id is set only for a non-empty userId, which must then parse as a long or
     * Long.valueOf throws NumberFormatException. toObject never reads that column back.
     */
    public static ContentValues objectToValues(FeedComment feedComment, String userId) {
        ContentValues values = new ContentValues();
        values.put("objid", feedComment.getObjectId());
        values.put("feed_id", feedComment.getId());
        values.put("id", feedComment.getCommentId());
        values.put("feed_category", feedComment.getCategory());
        values.put("tid", feedComment.getTid());
        values.put("userid", feedComment.getUserid());
        values.put("content", feedComment.getContent());
        values.put("type", feedComment.getCommentType());
        values.put("floor", feedComment.getFloor());
        values.put("to_floor", feedComment.getToFloor());
        values.put("to_userid", feedComment.getToUserid());
        values.put("feed_type", feedComment.getFeedType());
        values.put("author_displayname", feedComment.getRealName());
        values.put("to_displayname", feedComment.getToUserRealName());
        values.put("createat", feedComment.getCreateAt());
        if (!TextUtils.isEmpty(userId)) {
            values.put("account_id", Long.valueOf(userId));
        }
        values.put("user_img_url", feedComment.getUserImgUrl());
       
        return values;
    }

}
