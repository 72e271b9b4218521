/*
 * Reads and writes cached leave-message replies through a content provider at a caller-given uri,
 * converting between cursor rows and LeaveMsgReply. getCommentList runs one query per object id,
 * and fillIn with toObject turns each row into a reply. objectToValues is the reverse mapping,
 * used by insert here and by the batch inserts in LeaveMsgCommonDBUtils.
 */
package com.lenovo.vcs.weaverth.leavemsg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgReplyDBUtil {

    /**
     * Returns a map from each requested object id to its cached replies, in the provider's row
     * order. A null or empty objids gives an empty map. Each id is queried on its own, so n ids
     * cost n queries.
     */
    public static HashMap<String, List<LeaveMsgReply>> getCommentList(
            Uri uri, Context ctx, String... objids) {
        HashMap<String, List<LeaveMsgReply>> map = new HashMap<String, List<LeaveMsgReply>>();
        if (objids == null || objids.length == 0) {
            return map;
        }
        Cursor c = null;
        for (int i = 0; i < objids.length; i++) {

            ArrayList<LeaveMsgReply> list = new ArrayList<LeaveMsgReply>();
            try {
                // The selection matches object id only, so replies cached under any account_id are
                // returned.
                c = ctx.getContentResolver().query(uri, null,
                        "objid =?",
                        new String[] { objids[i] }, null);
                // An id with no rows still gets an empty list. An id whose query or conversion
                // throws gets no entry at all, and the loop moves on to the next id.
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
     * Appends one reply per cursor row to list and returns that same list. A null or empty cursor
     * leaves it unchanged. The cursor is not closed here; the caller owns it.
     */
    public static ArrayList<LeaveMsgReply> fillIn(
            ArrayList<LeaveMsgReply> list, Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LeaveMsgReply feedComment = new LeaveMsgReply();
                list.add(toObject(feedComment, cursor));
            } while (cursor.moveToNext());
        }
        return list;

    }

    /**
     * Fills the given reply from the cursor's current row and returns it. The cursor must already
     * be positioned on a row.
     */
    public static LeaveMsgReply toObject(LeaveMsgReply feedComment,
            Cursor cursor) {
        feedComment.setCommentId(cursor.getLong(cursor
                .getColumnIndex("id")));
        feedComment.setContent(cursor.getString(cursor
                .getColumnIndex("content")));
        feedComment.setObjectId(cursor.getLong(cursor
                .getColumnIndex("objid")));
        feedComment.setId(cursor.getLong(cursor
                .getColumnIndex("feed_id")));
        feedComment.setRealName(cursor.getString(cursor
                .getColumnIndex("author_displayname")));
        feedComment.setTid(cursor.getString(cursor
                .getColumnIndex("tid")));
        feedComment.setUserid(cursor.getLong(cursor
                .getColumnIndex("userid")));
        feedComment.setUserImgUrl(cursor.getString(cursor
                .getColumnIndex("user_img_url")));
        feedComment.setCreateAt(cursor.getLong(cursor
                .getColumnIndex("createat")));
        return feedComment;
    }

    public static void insert(Uri uri, LeaveMsgReply feedComment, String userId, Context ctx) {
        ContentValues values = objectToValues(feedComment, userId);
        ctx.getContentResolver().insert(uri, values);
    }

    /**
     * Deletes by comment id alone, across all object ids and accounts, and returns the number of
     * rows removed.
     */
    public static int delete(Uri uri, LeaveMsgReply feedComment, Context ctx) {
        return ctx.getContentResolver().delete(uri,
                "id=?",
                new String[] { String.valueOf(feedComment.getCommentId()) });
    }

    /**
     * Builds the row for one reply, tagged with userId as account_id. Long.valueOf throws
     * NumberFormatException when userId is null or not a decimal number, so callers must pass a
     * numeric id.
     */
    public static ContentValues objectToValues(LeaveMsgReply feedComment,String userId) {
        ContentValues values = new ContentValues();
        values.put("objid", feedComment.getObjectId());
        values.put("feed_id", feedComment.getId());
        values.put("id", feedComment.getCommentId());
        values.put("tid", feedComment.getTid());
        values.put("userid", feedComment.getUserid());
        values.put("content", feedComment.getContent());
        values.put("to_userid", feedComment.getToUserid());
        values.put("author_displayname",
                feedComment.getRealName());
        values.put("to_displayname",
                feedComment.getToUserRealName());
        values.put("createat",
                feedComment.getCreateAt());
        values.put("user_img_url", feedComment.getUserImgUrl());
        values.put("account_id", Long.valueOf(userId));
        return values;
    }

}
