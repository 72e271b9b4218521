/*
 * Stores and reads FeedComment rows in the FlashContent.FeedCommentPush table, where each row
 * carries an is_read flag (0 unread, 1 read). toContentValues and insertComment write rows. The
 * query methods read them back through readAll and fromCursor, then close their cursor.
 * markAllRead flips is_read to 1 in one batch, and several delete methods remove rows by category,
 * object id or comment id. The query and delete methods catch exceptions, print them, and return
 * an empty list, 0 or false.
 */
package com.lenovo.vcs.weaverth.feed.comment;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vctl.weaverth.model.FeedComment;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentPushDao {

    /**
     * Builds the clause " feed_category=<category>" inline. Returns the number of deleted rows, or
     * 0 if the provider throws.
     */
    public static int deleteByCategory(Context context, int category) {
        int res = 0;
        try {
            StringBuffer where = new StringBuffer();
            where.append(" ").append("feed_category").append("=").append(category);
            res = context.getContentResolver().delete(FlashContent.FeedCommentPush.CONTENT_URI, where.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    
    /**
     * With objid 42 and types {1,2}, the clause is "objid =42 AND feed_type in( 1,2)". An empty
     * types array throws at types[0]; the catch absorbs it and the method returns 0.
     */
    public static int deleteByObjectIds(Context context, long objid, int[] types) {
        int res = 0;
        try {
            String condition = String.valueOf(types[0]);
            for(int j = 1; j < types.length; j++) { condition += ("," + types[j]);}
            String where = "objid =" + objid + 
                    " AND feed_type in( "+condition+")";
            res = context.getContentResolver().delete(FlashContent.FeedCommentPush.CONTENT_URI, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Deletes rows whose comment id equals the given string. Returns the count, or 0 on error.
     */
    public static int deleteById(Context context, String id) {
        int res = 0;
        try {
            res = context.getContentResolver().delete(FlashContent.FeedCommentPush.CONTENT_URI, "id =?",
                                            new String[] { id });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    
    /**
     * Unlike FeedCommentDao.toContentValues, this always writes account_id, so a null, empty or
     * non-numeric account id throws NumberFormatException. insertComment does not catch it. It
     * also writes feed_content, content_img_url, is_read and feed_del_type, which the other table
     * does not have.
     */
    public static ContentValues toContentValues(FeedComment comment, String accoundId) {
        ContentValues values = new ContentValues();
        values.put("objid", comment.getObjectId());
        values.put("feed_type", comment.getFeedType());
        values.put("feed_id", comment.getId());
        values.put("feed_category", comment.getCategory());
        values.put("id", comment.getCommentId());
        values.put("tid", comment.getTid());
        values.put("userid", comment.getUserid());
        values.put("content", comment.getContent());
        values.put("type", comment.getCommentType());
        values.put("feed_content", comment.getFeedContent());
        values.put("to_floor", comment.getToFloor());
        values.put("floor", comment.getFloor());
        values.put("to_floor", comment.getToFloor());
        values.put("to_userid", comment.getToUserid());
        values.put("author_displayname", comment.getRealName());
        values.put("to_displayname", comment.getToUserRealName());
        values.put("createat", comment.getCreateAt());
        values.put("account_id", Long.valueOf(accoundId));
        values.put("bAlias", comment.getBalias());
        if(comment.getAliasName()!=null) values.put("alias_Name", comment.getAliasName());
        values.put("user_img_url", comment.getUserImgUrl());
        values.put("content_img_url", comment.getContentImgUrl());
        values.put("is_read", comment.getIsRead());
        values.put("feed_del_type", comment.getFeedDelType());
        return values;
    }


    /**
     * Restores the columns written by toContentValues except type, to_userid, to_displayname and
     * account_id. Those fields stay at whatever the passed comment already held.
     */
    public static FeedComment fromCursor(FeedComment comment, Cursor cursor) {
        comment.setCommentId(cursor.getLong(cursor.getColumnIndex("id")));
        comment.setContent(cursor.getString(cursor.getColumnIndex("content")));
        comment.setFloor(cursor.getInt(cursor.getColumnIndex("floor")));
        comment.setToFloor(cursor.getInt(cursor.getColumnIndex("to_floor")));
        comment.setObjectId(cursor.getLong(cursor.getColumnIndex("objid")));
        comment.setFeedType(cursor.getInt(cursor.getColumnIndex("feed_type")));
        comment.setId(cursor.getLong(cursor.getColumnIndex("feed_id")));
        comment.setCategory(cursor.getInt(cursor.getColumnIndex("feed_category")));
        comment.setRealName(cursor.getString(cursor.getColumnIndex("author_displayname")));
        comment.setTid(cursor.getString(cursor.getColumnIndex("tid")));
        comment.setUserid(cursor.getLong(cursor.getColumnIndex("userid")));
        comment.setCreateAt(cursor.getLong(cursor.getColumnIndex("createat")));
        comment.setContentImgUrl(cursor.getString(cursor.getColumnIndex("content_img_url")));
        comment.setUserImgUrl(cursor.getString(cursor.getColumnIndex("user_img_url")));
        comment.setIsRead(cursor.getInt(cursor.getColumnIndex("is_read")));
        comment.setFeedContent(cursor.getString(cursor.getColumnIndex("feed_content")));
        comment.setBalias(cursor.getInt(cursor.getColumnIndex("bAlias")));
        comment.setAliasName(cursor.getString(cursor.getColumnIndex("alias_Name")));
        comment.setFeedDelType(cursor.getInt(cursor.getColumnIndex("feed_del_type")));
        return comment;
    }

    /**
     * Returns unread rows (is_read 0) for one category and feed id, newest first, or an empty list
     * on error.
     */
    public static List<FeedComment> queryUnreadByFeed(Context context, int category, String feedId) {
        Cursor cursor = null;
        List<FeedComment> list = new ArrayList<FeedComment>();
        try {
            cursor = context.getContentResolver().query(FlashContent.FeedCommentPush.CONTENT_URI, null,
                    "is_read =? AND feed_category =? AND feed_id =?",
                    new String[] { String.valueOf(0), String.valueOf(category), feedId }, "createat DESC");
            FeedCommentPushDao.readAll(list, cursor);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Pages through rows of one category in batches of at most 11, newest first.
     */
    public static List<FeedComment> queryUnreadBefore(Context context, long time, int category) {
        Cursor cursor = null;
        List<FeedComment> list = new ArrayList<FeedComment>();
        try {
            // A time of -1 asks for the first page: the newest 11 rows of the category, read or
            // unread. Any other time returns only read rows created strictly before it. Passing
            // the createat of the oldest row already held therefore fetches the next older batch.
            if (time == -1) {
                cursor = context.getContentResolver().query(FlashContent.FeedCommentPush.CONTENT_URI, null,
                        "feed_category =? ", new String[] { String.valueOf(category) },
                        "createat DESC LIMIT 11");
            } else {
                cursor = context.getContentResolver().query(FlashContent.FeedCommentPush.CONTENT_URI, null,
                        "createat <? AND is_read =? AND feed_category =? ", new String[] { String.valueOf(time),
                                String.valueOf(1), String.valueOf(category) }, "createat DESC LIMIT 11");
            }
            FeedCommentPushDao.readAll(list, cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Appends one comment per cursor row to fromList and returns the same list. It never closes
     * the cursor; the calling query methods do that in their finally blocks.
     */
    public static List<FeedComment> readAll(List<FeedComment> fromList, Cursor cursor) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    FeedComment comment = FeedCommentPushDao.fromCursor(new FeedComment(), cursor);
                    fromList.add(comment);
                } while (cursor.moveToNext());
            }
        }
        return fromList;
    }

    public static void insertComment(FeedComment comment, String accoundId, Context context) {
        ContentValues values = FeedCommentPushDao.toContentValues(comment, accoundId);
        context.getContentResolver().insert(FlashContent.FeedCommentPush.CONTENT_URI, values);
    }

    /**
     * Builds one update per comment that sets is_read to 1 for the row with that comment id, then
     * submits all of them in a single applyBatch call. An empty list skips the provider call
     * entirely. Every operation is built from the same ContentValues, which holds only is_read =
     * 1.
     */
    public static void markAllRead(List<FeedComment> comments, Context context) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ContentValues values = new ContentValues();
        for (int i = 0; i < comments.size(); i++) {
            FeedComment comment = comments.get(i);
            values.put("is_read", 1);

            ops.add(ContentProviderOperation.newUpdate(FlashContent.FeedCommentPush.CONTENT_URI)
                    .withSelection("id =?",
                            new String[] { String.valueOf(comment.getCommentId()) }).withValues(values).build());
        }
        if (ops.size() > 0) {
            try {
                // applyBatch routes by authority string, not by Uri, so this string must name the
                // provider that serves FeedCommentPush.CONTENT_URI.
                context.getContentResolver().applyBatch("com.lenovo.vctl.weaverth.content.cache", ops);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Checks for unread rows across all categories. Returns false when there are none or when the
     * query throws.
     */
    public static boolean hasUnread(Context context) {
        Cursor cursor = null;
        boolean hasUnread = false;
        try {
            // This selects is_read = 0, rows that markAllRead has not yet set to 1.
            cursor = context.getContentResolver().query(FlashContent.FeedCommentPush.CONTENT_URI, null,
                    "is_read =? ",
                    new String[] { String.valueOf(0)}, null);
            if(cursor.getCount() > 0 ) { hasUnread = true; }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasUnread;
    }

    /**
     * Same as queryUnreadByFeed but without the feed id filter: every unread row of the category,
     * newest first.
     */
    public static List<FeedComment> queryUnreadByCategory(Context context, int feedCategory) {
        Cursor cursor = null;
        List<FeedComment> list = new ArrayList<FeedComment>();
        try {
            cursor = context.getContentResolver().query(
                    FlashContent.FeedCommentPush.CONTENT_URI,
                    null,
                    "is_read =? AND feed_category =?",
                    new String[] { String.valueOf(0), String.valueOf(feedCategory) },
                    "createat DESC");
            FeedCommentPushDao.readAll(list, cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
