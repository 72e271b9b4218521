/*
 * Maps FeedComment model objects to and from rows of a content provider table, and runs queries,
 * inserts and deletes against a Uri the caller supplies. Writes go through toContentValues and
 * then ContentResolver.insert; reads run a query per object id, then readAll walks the cursor and
 * calls fromCursor once per row. The column names in toContentValues and fromCursor must stay in
 * step, because fromCursor looks up every column by name.
 */
package com.lenovo.vcs.weaverth.feed.comment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.model.FeedComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedCommentDao {

    /**
     * Copies the comment's fields into ContentValues keyed by column name. The two alias names are
     * added only when non-null, so a null alias leaves that column out of the insert entirely.
     */
    public static ContentValues toContentValues(FeedComment comment, String accoundId) {
        ContentValues values = new ContentValues();
        values.put("objid", comment.getObjectId());
        values.put("feed_id", comment.getId());
        values.put("id", comment.getCommentId());
        values.put("feed_category", comment.getCategory());
        values.put("tid", comment.getTid());
        values.put("userid", comment.getUserid());
        values.put("content", comment.getContent());
        values.put("type", comment.getCommentType());
        values.put("floor", comment.getFloor());
        values.put("to_floor", comment.getToFloor());
        values.put("to_userid", comment.getToUserid());
        values.put("feed_type", comment.getFeedType());
        values.put("author_displayname", comment.getRealName());
        values.put("to_displayname", comment.getToUserRealName());
        values.put("createat", comment.getCreateAt());
        values.put("bAlias", comment.getBalias());
        // The boolean is stored as 1 or 0, which fromCursor turns back into true or false.
        values.put("account_shown", comment.isAccountShown()?1:0);
        if(comment.getAliasName()!=null) values.put("alias_Name", comment.getAliasName());

        values.put("to_bAlias", comment.getToBalias());

        if(comment.getToAliasName()!=null) values.put("to_alias_Name", comment.getToAliasName());


        // A null or empty account id leaves account_id unset. A non-numeric string makes
        // Long.valueOf throw NumberFormatException out of this method.
        if (!TextUtils.isEmpty(accoundId)) {
            values.put("account_id", Long.valueOf(accoundId));
        }

        values.put("user_img_url", comment.getUserImgUrl());
        return values;
    }

    /**
     * Fills the given comment from the cursor's current row and returns that same object, so the
     * cursor must already sit on a row that has every column read here.
     */
    public static FeedComment fromCursor(FeedComment comment, Cursor cursor) {
        comment.setCommentId(cursor.getLong(cursor.getColumnIndex("id")));
        comment.setContent(cursor.getString(cursor.getColumnIndex("content")));
        comment.setCommentType(cursor.getInt(cursor.getColumnIndex("type")));
        comment.setFloor(cursor.getInt(cursor.getColumnIndex("floor")));
        comment.setObjectId(cursor.getLong(cursor.getColumnIndex("objid")));
        comment.setId(cursor.getLong(cursor.getColumnIndex("feed_id")));
        comment.setRealName(cursor.getString(cursor.getColumnIndex("author_displayname")));
        comment.setToUserRealName(cursor.getString(cursor.getColumnIndex("to_displayname")));
        comment.setTid(cursor.getString(cursor.getColumnIndex("tid")));
        comment.setUserid(cursor.getLong(cursor.getColumnIndex("userid")));
        comment.setFeedType(cursor.getInt(cursor.getColumnIndex("feed_type")));
        comment.setToUserid(cursor.getLong(cursor.getColumnIndex("to_userid")));
        comment.setToFloor(cursor.getInt(cursor.getColumnIndex("to_floor")));
        comment.setCreateAt(cursor.getLong(cursor.getColumnIndex("createat")));
        comment.setUserImgUrl(cursor.getString(cursor.getColumnIndex("user_img_url")));
        comment.setCategory(cursor.getInt(cursor.getColumnIndex("feed_category")));
        comment.setBalias(cursor.getInt(cursor.getColumnIndex("bAlias")));
        comment.setAliasName(cursor.getString(cursor.getColumnIndex("alias_Name")));
        comment.setToBalias(cursor.getInt(cursor.getColumnIndex("to_bAlias")));
        comment.setToAliasName(cursor.getString(cursor.getColumnIndex("to_alias_Name")));
        // Only the stored value 1 becomes true; 0 or any other value becomes false.
        comment.setAccountShown(cursor.getInt(cursor.getColumnIndex("account_shown"))==1?true:false);
        return comment;
    }

    /**
     * Appends one new FeedComment per row to fromList and returns that same list. A null or empty
     * cursor leaves the list unchanged. The cursor is not closed here, so the caller owns it.
     */
    public static ArrayList<FeedComment> readAll(ArrayList<FeedComment> fromList, Cursor cursor) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    FeedComment comment = FeedCommentDao.fromCursor(new FeedComment(), cursor);
                    fromList.add(comment);
                } while (cursor.moveToNext());
            }

        }
        return fromList;
    }

    /**
     * Returns a map from each object id to its comments in the given categories. Null or empty ids
     * give an empty map. For a duplicate id, the later query replaces the earlier entry, which
     * holds the same rows.
     */
    public static HashMap<String, List<FeedComment>> queryCommentsByObjectIds(Uri uri,Context context, int[] categories, String... objectIds) {
        Cursor cursor = null;
        HashMap<String, List<FeedComment>> commentListMap = new HashMap<String, List<FeedComment>>();
        if(objectIds == null || objectIds.length == 0){
            return commentListMap;
        }
        // one query per object id; the result is keyed by that id
        for (int i = 0; i < objectIds.length; i++) {
            ArrayList<FeedComment> list = new ArrayList<FeedComment>();
            try {
                // With categories {1,3}, the condition becomes "(feed_category  =1 OR
                // feed_category  =3) AND objid = ?". An empty categories array throws here; the
                // catch below absorbs it, so that id gets no entry.
                String condition = "(feed_category  =" + categories[0];
                for(int j = 1; j < categories.length; j++) {
                    condition += (" OR feed_category  =" + categories[j]);
                }
                condition += ") AND objid = ?";
                cursor = context.getContentResolver().query(uri,
                        null, condition, new String[] { String.valueOf(objectIds[i]) }, null);
                // The put runs only after the query succeeds. An id whose query throws is left out
                // of the map rather than mapped to an empty list.
                commentListMap.put(objectIds[i], FeedCommentDao.readAll(list, cursor));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed at the end of each iteration, so only one cursor is open at
                // a time.
                if (cursor != null)
                    cursor.close();
            }
        }
        return commentListMap;
    }

    /**
     * Matches on both comment id and category, so a row with the same id in another category is
     * kept.
     */
    public static void deleteComment(Uri uri, FeedComment comment, Context context) {
        context.getContentResolver().delete(uri, "id=? AND feed_category =? ",
                new String[] { String.valueOf(comment.getCommentId()), String.valueOf(comment.getCategory()) });
    }

    public static void insertComment(Uri uri, FeedComment comment, String accoundId, Context context) {
        ContentValues values = FeedCommentDao.toContentValues(comment, accoundId);
        context.getContentResolver().insert(uri, values);
    }

}
