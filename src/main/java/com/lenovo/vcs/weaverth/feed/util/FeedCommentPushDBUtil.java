/*
 * Stores comment notifications in the table at FlashContent.FeedCommentPush.CONTENT_URI and tracks
 * read state in is_read, which the queries treat as 0 unread and 1 read. Readers can list unread
 * rows, page through rows 11 at a time by createat, or check whether any read row exists, and
 * updateReadState marks listed comments read in one batch. Rows are deleted by comment id, by
 * objid and feed types, or all at once. The query and delete helpers catch exceptions and return
 * an empty result, 0 or false.
 */
package com.lenovo.vcs.weaverth.feed.util;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vctl.weaverth.model.FeedComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedCommentPushDBUtil {
    
    /**
     * 通过objid查询评论列表
     * 
     * @param ctx 上下文对象
     * @param type feed类型集合
     * @param objids objid集合
     * @return 评论列表的map集合
     */
    public static HashMap<String, List<FeedComment>> getCommentList(Context ctx, int[] type, String... objids) {
        HashMap<String, List<FeedComment>> map = new HashMap<String, List<FeedComment>>();
        if (objids == null || objids.length == 0) {
            return map;
        }
        Cursor c = null;
        // Unlike FeedCommentDBUtil.getCommentList, this filters on feed_type, and one try wraps
        // the whole loop. A failure for one objid ends the loop, so that objid and every later one
        // are missing from the map; an empty type array yields an empty map.
        try {
            for (int i = 0; i < objids.length; i++) {
                ArrayList<FeedComment> list = new ArrayList<FeedComment>();
                // For type {1, 3} and objid "42" the selection is "objid =? AND feed_type in(
                // 1,3)" with argument "42".
                String types = String.valueOf(type[0]);
                for (int k = 1; k < type.length; k++) {
                    types +="," + type[k];
                }
                String sql = "objid =? AND feed_type in( " + types + ")";
                c = ctx.getContentResolver().query(FlashContent.FeedCommentPush.CONTENT_URI, null, sql,
                        new String[]{String.valueOf(objids[i])}, null);
                map.put(objids[i], fillIn(list, c));
                if (c != null) {
                    c.close();
                    // Reset to null so the finally block does not close this cursor a second time.
                    c = null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the current cursor if reading it threw before it was closed in the loop.
            if (c != null) {
                c.close();
            }
        }
        return map;
    }
    
    
    
    /**
     * Returns the number of rows whose id matched, or 0 on failure.
     */
    public static int deleteCommentPush(Context ctx,String id) {
        int row= 0;
        try {
            String where = "id =?";
            row= ctx.getContentResolver().delete(FlashContent.FeedCommentPush.CONTENT_URI, where,new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }
    /**
     * objid goes straight into the selection, so no arguments are passed: objid 42 with type {1,
     * 3} gives "objid =42 AND feed_type in( 1,3)". Returns the deleted row count, or 0 on any
     * failure, including an empty type array.
     */
    public static int deletCommentPushByObjid(Context ctx, long objid,int[] type) {
        int row =0;
        try {
            String types = String.valueOf(type[0]);
            for (int i = 1; i < type.length; i++) {
                types+= "," + type[i];
            }
            String where = "objid =" + objid + " AND feed_type in( " + types + ")";
            row = ctx.getContentResolver().delete(FlashContent.FeedCommentPush.CONTENT_URI, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }
    
    /**
     * A null selection matches every row, so this empties the table and returns how many rows were
     * removed.
     */
    public static int clearCommentPush(Context ctx) {
        int row = 0;
        try {
            row = ctx.getContentResolver().delete(FlashContent.FeedCommentPush.CONTENT_URI, null,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }
    
    /**
     * Pages one feed_category newest first, at most 11 rows per call, with LIMIT appended to the
     * sort order. startTime -1 loads the newest 11 rows whether read or not. Any other value loads
     * read rows with createat strictly below it, so passing 1000 returns the next read rows older
     * than 1000. Failures give an empty list.
     */
    public static List<FeedComment> getReadCommentPushList(Context ctx, long startTime, int type) {
        List<FeedComment> list = new ArrayList<FeedComment>();
        Cursor c = null;
        try {
            if (startTime == -1L) {
                c = ctx.getContentResolver().query(FlashContent.FeedCommentPush.CONTENT_URI, null,
                        "feed_category =? ",
                        new String[] { String.valueOf(type)}, "createat DESC LIMIT 11");
            } else {
                c = ctx.getContentResolver().query(FlashContent.FeedCommentPush.CONTENT_URI, null,
                        "createat <? AND is_read =? AND feed_category =? ",
                        new String[] { String.valueOf(startTime), String.valueOf(1),String.valueOf(type)}, "createat DESC LIMIT 11");
            }
            // fillIn copies the rows before the return, and the finally block still closes the
            // cursor afterwards.
            return fillIn(list, c);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
    
    /**
     * Returns every unread row of the category, newest first and without a limit, or an empty list
     * on failure.
     */
    public static List<FeedComment> getUnReadCommentPushList(Context ctx, int type) {
        List<FeedComment> list = new ArrayList<FeedComment>();
        Cursor c = null;
        try {
            c = ctx.getContentResolver().query(FlashContent.FeedCommentPush.CONTENT_URI, null, "is_read =? AND feed_category =?", 
                    new String[]{String.valueOf(0),String.valueOf(type)}, "createat DESC");
            return fillIn(list, c);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
    
    /**
     * True when at least one row has is_read 1, in any category. A null cursor makes getCount
     * throw; the catch swallows it and the result stays false.
     */
    public static boolean hasMoreRead(Context ctx) {
        boolean flag = false;
        Cursor c = null;
        try {
            c = ctx.getContentResolver().query(FlashContent.FeedCommentPush.CONTENT_URI, null, "is_read =? ", 
                    new String[]{String.valueOf(1)}, null);
            flag =  c.getCount() >0 ? true:false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return flag;
        
    }
    
    
    /**
     * Builds one update per comment that sets is_read to 1 on rows whose id equals the comment id,
     * in any category, and applies them in one applyBatch call on the named authority. An empty
     * list sends no batch, and a null list throws. Remote and operation failures are printed and
     * swallowed, so the void result says nothing about which rows changed.
     */
    public static void updateReadState(List<FeedComment> list, Context context) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentValues values = new ContentValues();
        for (int i = 0; i< list.size();i++) {
            FeedComment feedComment= list.get(i);
            values.put("is_read", 1);
            operations.add(ContentProviderOperation.newUpdate(FlashContent.FeedCommentPush.CONTENT_URI)
                    .withSelection("id =?", new String[]{String.valueOf(feedComment.getCommentId())})
                    .withValues(values).build());
        }
        if (operations.size() > 0) {
            try {
                context.getContentResolver().applyBatch("com.lenovo.vctl.weaverth.content.cache", operations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Appends one comment per row and leaves closing the cursor to the caller.
     */
    public static List<FeedComment> fillIn(List<FeedComment> list, Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FeedComment feedComment = new FeedComment();
                list.add(toObject(feedComment, cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }
    
    /**
     * Beyond the fields shared with FeedCommentDBUtil, it reads content_img_url, is_read and
     * feed_content. It does not read type, to_userid or to_displayname, which objectToValues
     * writes.
     */
    public static FeedComment toObject(FeedComment feedComment, Cursor cursor) {
        feedComment.setCommentId(cursor.getLong(cursor.getColumnIndex("id")));
        feedComment.setContent(cursor.getString(cursor.getColumnIndex("content")));
        feedComment.setFloor(cursor.getInt(cursor.getColumnIndex("floor")));
        feedComment.setToFloor(cursor.getInt(cursor.getColumnIndex("to_floor")));
        feedComment.setObjectId(cursor.getLong(cursor.getColumnIndex("objid")));
        feedComment.setFeedType(cursor.getInt(cursor.getColumnIndex("feed_type")));
        feedComment.setId(cursor.getLong(cursor.getColumnIndex("feed_id")));
        feedComment.setCategory(cursor.getInt(cursor.getColumnIndex("feed_category")));
        feedComment.setRealName(cursor.getString(cursor.getColumnIndex("author_displayname")));
        feedComment.setTid(cursor.getString(cursor.getColumnIndex("tid")));
        feedComment.setUserid(cursor.getLong(cursor.getColumnIndex("userid")));
        feedComment.setCreateAt(cursor.getLong(cursor.getColumnIndex("createat")));
        feedComment.setContentImgUrl(cursor.getString(cursor.getColumnIndex("content_img_url")));
        feedComment.setUserImgUrl(cursor.getString(cursor.getColumnIndex("user_img_url")));
        feedComment.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
        feedComment.setFeedContent(cursor.getString(cursor.getColumnIndex("feed_content")));
        return feedComment;
    }

    
    public static void insert(FeedComment feedComment, String userId, Context ctx) {
        ContentValues values = objectToValues(feedComment, userId);
        ctx.getContentResolver().insert(FlashContent.FeedCommentPush.CONTENT_URI, values);
    }
    /**
     * Matches on comment id alone, so rows with that id in every category and feed type are
     * removed.
     */
    public static void delete(FeedComment feedComment, Context ctx){
        String where = "id=?";
        ctx.getContentResolver().delete(FlashContent.FeedCommentPush.CONTENT_URI, where,
                new String[]{String.valueOf(feedComment.getCommentId())});
    }
    
    public static ContentValues objectToValues(FeedComment feedComment, String userId) {
        ContentValues values = new ContentValues();
        values.put("objid", feedComment.getObjectId());
        values.put("feed_type", feedComment.getFeedType());
        values.put("feed_id", feedComment.getId());
        values.put("feed_category", feedComment.getCategory());
        values.put("id", feedComment.getCommentId());
        values.put("tid", feedComment.getTid());
        values.put("userid", feedComment.getUserid());
        values.put("content", feedComment.getContent());
        values.put("type", feedComment.getCommentType());
        values.put("feed_content", feedComment.getFeedContent());
        values.put("to_floor", feedComment.getToFloor());
        values.put("floor", feedComment.getFloor());
        values.put("to_floor", feedComment.getToFloor());
        values.put("to_userid", feedComment.getToUserid());
        values.put("author_displayname", feedComment.getRealName());
        values.put("to_displayname", feedComment.getToUserRealName());
        values.put("createat", feedComment.getCreateAt());
        // Unlike FeedCommentDBUtil.objectToValues, there is no empty check: a null, empty or
        // non-numeric userId makes Long.valueOf throw NumberFormatException, which also reaches
        // insert.
        values.put("account_id", Long.valueOf(userId));
        values.put("user_img_url", feedComment.getUserImgUrl());
        values.put("content_img_url", feedComment.getContentImgUrl());
        values.put("is_read", feedComment.getIsRead());
        return values;
    }

}
