/*
 * Caches BabyshowInfo items in one of several content-provider tables. The table is chosen once in
 * the constructor from an integer type and kept in mTableUri alongside mType. objectToMap and
 * query mirror each other over the same column names, and query also uses mType to choose sort
 * order and to stamp each rebuilt item. batchUpdate replaces a table's whole content by deleting
 * every row and then bulk inserting the new list. Methods touching the table are synchronized on
 * the instance, so calls on one instance run one at a time; updateColumnLong and updateColumns
 * change chosen columns of rows matched by object_id.
 */
package com.lenovo.vcs.weaverth.cache.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.cache.CacheCoreContent;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.Gender;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库树
 * 
 * 
 */
public class BabyshowCacheService extends ICacheService<BabyshowInfo> {

    private static final String TAG = "BabyshowCacheService";

    /**
     * Set only by the constructor; it stays null when the type matches none of its cases.
     */
    private Uri mTableUri = null;

    /**
     * Kept as passed in, even when unrecognised. query uses it both to choose ordering and as the
     * type of every BabyshowInfo it builds.
     */
    private int mType = -1;

    /**
     * Types 0, 3, 8 and 13 select the four hot-item tables, 1, 4, 9 and 14 the four new-item
     * tables, and 2 the my-item table. Any other value only logs an error.
     */
    public BabyshowCacheService(Context context, int type) {
        super(context);
        switch (type) {
            case 0:
                mTableUri = CacheCoreContent.BabyshowHotItem.CONTENT_URI;
                break;
            case 3:
                mTableUri = CacheCoreContent.BabyshowHotItemII.CONTENT_URI;
                break;
            case 8:
                mTableUri = CacheCoreContent.BabyshowHotItemIII.CONTENT_URI;
                break;
            case 13:
                mTableUri = CacheCoreContent.BabyshowHotItemIV.CONTENT_URI;
                break;
            case 1:
                mTableUri = CacheCoreContent.BabyshowNewItem.CONTENT_URI;
                break;
            case 4:
                mTableUri = CacheCoreContent.BabyshowNewItemII.CONTENT_URI;
                break;
            case 9:
                mTableUri = CacheCoreContent.BabyshowNewItemIII.CONTENT_URI;
                break;
            case 14:
                mTableUri = CacheCoreContent.BabyshowNewItemIV.CONTENT_URI;
                break;
            case 2:
                mTableUri = CacheCoreContent.BabyshowMyItem.CONTENT_URI;
                break;
            default:
                Logger.error(TAG, "input type error");
                break;
        }
        mType = type;
        Logger.debug(TAG, "mTableUri = " + mTableUri);
    }

    /**
     * Runs a single "COUNT(*)" projection over the whole table and reads column 0 of the first
     * row. Any exception is logged and 0 is returned; this includes the NullPointerException from
     * a null cursor.
     */
    protected synchronized int getCount() {
        String[] projection = {
            "COUNT(*)"
        };
        Cursor cursor = null;
        int result = 0;
        try {
            cursor = mContext.getContentResolver().query(mTableUri, projection, null, null, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns null for a null item. Gender is stored as its enum ordinal, which query turns back
     * through Gender.getGender. Only the single URL from getPicUrl is kept, so query can rebuild
     * at most a one-element picture list.
     */
    @Override
    protected ContentValues objectToMap(BabyshowInfo t) {
        ContentValues cv = null;
        if (t != null) {
            cv = new ContentValues();

            cv.put("id", t.getId());
            cv.put("object_id", Long.valueOf(t.getObjectId()));
            cv.put("create_at", t.getCreateAt());
            cv.put("userid", t.getUserId());
            cv.put("username", t.getUsername());
            cv.put("user_gender", t.getGender().ordinal());
            cv.put("user_picurl", t.getUserPicUrl());
            cv.put("baby_picurl", t.getPicUrl());
            cv.put("rank", t.getRank());
            cv.put("praise_count", t.getPraiseCount());
            cv.put("praise_short", t.getPraiseShort());
            cv.put("content", t.getContent());
            cv.put("baby_pic_width", t.getShowPicWidth());
            cv.put("baby_pic_height", t.getShowPicHeight());
            cv.put("last_praise_time", t.getMyLastPraiseTime());
            cv.put("last_ignore_time", t.getMyLastIgnoreTime());
        }

        return cv;
    }

    /**
     * Matches rows on a quoted id, e.g. id 12 gives "id='12'", and rewrites every mapped column.
     * Returns true when at least one row changed.
     */
    @Override
    public synchronized boolean update(BabyshowInfo t) {
        if (t == null) {
            Logger.error(TAG, "update null");
            return false;
        }
        ContentValues values = objectToMap(t);
        String whereClause = "id" + "='" + t.getId() + "'";
        int deleteCount = mContext.getContentResolver().update(mTableUri, values, whereClause,
                null);
        return deleteCount > 0;
    }

    @Override
    public synchronized boolean delete(List<BabyshowInfo> t) {
        return false;
    }

    @Override
    public synchronized boolean insert(BabyshowInfo t) {
        return false;
    }

    /**
     * A null or empty list is rejected before the provider is touched. Each item is mapped in
     * iteration order into a fixed-size array. The result is true only when bulkInsert reports at
     * least one inserted row.
     */
    public synchronized boolean batchInsert(List<BabyshowInfo> t) {
        if (t == null || t.isEmpty()) {
            Logger.error(TAG, "batchInsert error data =  " + t + ",mTableUri=" + mTableUri);
            return false;
        }
        ContentValues[] valuesArray = new ContentValues[t.size()];
        int cnt = 0;
        for (BabyshowInfo info : t) {
            valuesArray[cnt++] = objectToMap(info);
        }
        int reCount = mContext.getContentResolver().bulkInsert(mTableUri, valuesArray);
        Logger.info(TAG, "trying to insert " + t.size() + ", result in success of " + reCount
                + ",mTableUri=" + mTableUri);
        return reCount > 0;
    }

    /**
     * batchDelete always runs first, so afterwards the table holds only t's items. If t is null or
     * empty, the table is left empty and false is returned.
     */
    public synchronized boolean batchUpdate(List<BabyshowInfo> t) {
        Logger.info(TAG, "batchUpdate,mTableUri=" + mTableUri);
        batchDelete(0);
        return batchInsert(t);
    }

    /**
     * Ignores both type and params. The always-true "1 = 1" selection deletes every row of this
     * instance's table. Returns true only when some row was removed, so an already empty table
     * gives false.
     */
    @Override
    public synchronized boolean batchDelete(int type, String... params) {
        String where = "1 = 1";
        String[] whereArgs = null;
        int deleteCount = mContext.getContentResolver().delete(mTableUri, where, whereArgs);
        Logger.info(TAG,
                "deleted all BabyshowInfo of " + deleteCount + ",mTableUri=" + mTableUri);
        return deleteCount > 0;
    }

    @Override
    public synchronized List<BabyshowInfo> query(int type, String... params) {

        // where语句
        StringBuffer sb = new StringBuffer();
        // Each param must be a complete SQL condition, and the params are joined with OR. With no
        // params the selection stays an empty string.
        if (null != params && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                sb.append(params[i]).append(" OR ");
            }
            // Drops the trailing three characters "OR " and keeps one space. For example, params
            // "rank=1" and "rank=2" give "rank=1 OR rank=2 ".
            sb.delete(sb.length() - 3, sb.length());
        }
        // order by
        String orderDesc = null;
        // Types 3, 8 and 13 sort by rank ascending, and types 4, 9 and 14 put the newest create_at
        // first. Every other type passes null, leaving the order to the provider.
        if (mType == 13
                || mType == 8
                || mType == 3) {
            orderDesc = "rank";
        } else if (mType == 14
                || mType == 9
                || mType == 4) {
            orderDesc = "create_at desc";
        }

        // The result stays null when the cursor is null or has no rows, so callers get null rather
        // than an empty list.
        List<BabyshowInfo> result = null;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(mTableUri, null, sb.toString(), null,
                    orderDesc);

            if (null != cursor && cursor.moveToFirst()) {
                result = new ArrayList<BabyshowInfo>();
                do {
                    int id = cursor
                            .getInt(cursor.getColumnIndex("id"));
                    int objectId = cursor.getInt(cursor
                            .getColumnIndex("object_id"));
                    String userId = cursor
                            .getString(cursor.getColumnIndex("userid"));
                    long createAt = cursor.getLong(cursor
                            .getColumnIndex("create_at"));
                    String username = cursor.getString(cursor
                            .getColumnIndex("username"));
                    int gender = cursor.getInt(cursor
                            .getColumnIndex("user_gender"));
                    String userPicUrl = cursor.getString(cursor
                            .getColumnIndex("user_picurl"));
                    String picUrl = cursor.getString(cursor
                            .getColumnIndex("baby_picurl"));
                    int rank = cursor
                            .getInt(cursor.getColumnIndex("rank"));
                    int praiseCount = cursor.getInt(cursor
                            .getColumnIndex("praise_count"));
                    int praiseShort = cursor.getInt(cursor
                            .getColumnIndex("praise_short"));
                    String content = cursor.getString(cursor
                            .getColumnIndex("content"));
                    int width = cursor.getInt(cursor
                            .getColumnIndex("baby_pic_width"));
                    int height = cursor.getInt(cursor
                            .getColumnIndex("baby_pic_height"));
                    long myLastPraiseTime = cursor.getLong(cursor
                            .getColumnIndex("last_praise_time"));
                    long myLastRemoveTime = cursor.getLong(cursor
                            .getColumnIndex("last_ignore_time"));

                    // Every rebuilt item carries this instance's mType, whatever table the row
                    // came from.
                    BabyshowInfo info = new BabyshowInfo(mType, objectId, userId);
                    info.setId(id);
                    info.setCreateAt(createAt);
                    info.setUsername(username);
                    info.setGender(Gender.getGender(gender));
                    info.setUserPicUrl(userPicUrl);
                    // The single stored URL is wrapped in a new one-element list to fill the
                    // item's picture list.
                    List<String> picList = new ArrayList<String>();
                    picList.add(picUrl);
                    info.setPicList(picList);
                    info.setRank(rank);
                    info.setPraiseCount(praiseCount);
                    info.setPraiseShort(praiseShort);
                    info.setContent(content);
                    info.setShowPicHeight(height);
                    info.setShowPicWidth(width);
                    info.setMyLastIgnoreTime(myLastRemoveTime);
                    info.setMyLastPraiseTime(myLastPraiseTime);

                    result.add(info);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            // Items added before the exception are still returned, and the finally block closes
            // the cursor.
            Logger2.error(TAG, "query RuntimeException: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 更新某个列的数据
     * 
     * @param objectId 需要更新的objectId
     * @param column 列名
     * @param value 列值
     * @return
     */
    public synchronized boolean updateColumnLong(int objectId, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // objectId is an int, so the clause needs no quotes, e.g. objectId 5 gives "object_id=5".
        // Every row with that object_id is updated, and true means at least one changed.
        String where = "object_id" + "=" + objectId;

        int updateCount = mContext.getContentResolver().update(mTableUri, values, where, null);
        boolean result = updateCount > 0;
        Logger.info(TAG, "update result = " + result + ", Column=" + column + ", objectId="
                + objectId);
        return result;
    }

    /**
     * 更新某些列的数据
     * 
     * @param objectId 需要更新的objectId
     * @param columns 列名
     * @param vlaues 列值
     * @return
     */
    public synchronized boolean updateColumns(int objectId, String[] columns,
            Object[] vlaues) {

        // Rejects null arrays, empty arrays and arrays of different lengths before any provider
        // call.
        if (columns == null || columns.length == 0 || vlaues == null || vlaues.length == 0
                || (columns.length != vlaues.length)) {
            boolean result = false;
            Logger.error(TAG, "input error : " + columns + ",  " + vlaues);
            return result;
        }
        int count = columns.length;
        ContentValues values = new ContentValues();
        // Only Integer, Long and String values are accepted. The first value of any other type,
        // null included, aborts the whole call with false before anything is written.
        for (int i = 0; i < count; i++) {
            if (vlaues[i] instanceof Integer) {
                values.put(columns[i], (Integer) vlaues[i]);
            } else if (vlaues[i] instanceof Long) {
                values.put(columns[i], (Long) vlaues[i]);
            } else if (vlaues[i] instanceof String) {
                values.put(columns[i], (String) vlaues[i]);
            } else {
                Logger.error(TAG, "input values error: " + vlaues[i]);
                return false;
            }
        }
        // Uses the same unquoted object_id match as updateColumnLong, and true means at least one
        // row was updated.
        String where = "object_id" + "=" + objectId;
        int updateCount = mContext.getContentResolver().update(mTableUri, values, where, null);
        boolean result = updateCount > 0;
        Logger.info(TAG, "updateColumns result = " + result + ", Columns=" + columns
                + ", objectId=" + objectId);
        return result;
    }
}
