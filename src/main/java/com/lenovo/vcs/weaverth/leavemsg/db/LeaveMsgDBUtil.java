/*
 * Maps LeaveMessage objects to and from rows of a content provider table whose uri the caller
 * supplies. Every public method first looks up the current account through AccountServiceImpl and
 * uses its user id as the account_id column. Reads build a LeaveMessage per cursor row in query,
 * while inserts and updates go through ObjectToContentValues. That helper writes only the non-null
 * string fields, so the same values behave differently on insert and on update.
 */
package com.lenovo.vcs.weaverth.leavemsg.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class LeaveMsgDBUtil {

    /**
     * Finds the feed_id of the oldest stored message for uid under the current account, returned
     * as a string. Reading it takes two queries: the first gets min(create_time) for the account
     * and uid, and the second looks up the feed_id of the row with that time. For example, rows at
     * times 100 and 200 give time "100" and that row's feed_id. If no row matches, it returns
     * "-1".
     */
    public static String queryLastId(Context context, String uid, Uri uri) {
        long ts = -1;
        AccountServiceImpl accountService = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        ContentResolver contentResolver = context.getContentResolver();
        String selection = "account_id =? AND uid =?";
        Cursor cursor = contentResolver.query(uri, new String[]{"min(create_time)"},
                selection, new String[] { accountInfo.getUserId(), uid }, null);
        String time = null;
        while (cursor.moveToNext()) {
            time = cursor.getString(0);
        }
        cursor.close();
        // min over no rows yields a single null value, so an empty result skips the second lookup
        // and ts stays -1.
        if (!TextUtils.isEmpty(time)) {
            // The second lookup filters on uid and time but not on account. If several rows share
            // that time, the loop keeps the feed_id from the last row the cursor returns.
            selection = "create_time =? AND uid =?";
            cursor = contentResolver.query(uri, new String[]{"feed_id"},
                    selection, new String[] { time, uid }, null);
            while (cursor.moveToNext()) {
                ts = cursor.getLong(0);
            }
            cursor.close();
        }
        return String.valueOf(ts);
    }

    /**
     * Returns null when there is no current account or it has an empty user id. Otherwise it
     * returns a list, which is empty when nothing matches or the provider returns no cursor. Each
     * row's columns are copied by name into a new LeaveMessage, in cursor order.
     */
    public static List<LeaveMessage> query(Context context, String[] projection,
            String selection, String[] selectionArgs, String sortOrder,
            Uri uri) {
        AccountServiceImpl accountService = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        String id = null;
        if (accountInfo != null) {
            id = accountInfo.getUserId();
        }
        List<LeaveMessage> data = null;
        if (!TextUtils.isEmpty(id)) {
            data = new ArrayList<LeaveMessage>();
            ContentResolver contentResolver = context.getContentResolver();

            // With no selection, the caller's selectionArgs are replaced and rows are limited to
            // those whose account_id and uid both equal the current user id. When a selection is
            // given, it and its args are used unchanged.
            if (TextUtils.isEmpty(selection)) {
                selection = "account_id =? AND uid =?";
                selectionArgs = new String[2];
                selectionArgs[0] = id;
                selectionArgs[1] = id;
            }

            Cursor cursor = contentResolver.query(uri, projection, selection,
                    selectionArgs, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        LeaveMessage indexItem = new LeaveMessage();
                        indexItem.setId(cursor.getLong(cursor
                                .getColumnIndex("feed_id")));
                        indexItem.setIsSucess(cursor.getInt(cursor
                                .getColumnIndex("is_success")));
                        indexItem.setUserId(cursor.getLong(cursor
                                .getColumnIndex("user_id")));
                        indexItem
                                .setLinkUrl(cursor.getString(cursor
                                        .getColumnIndex("link_url")));
                        indexItem.setType(cursor.getInt(cursor
                                .getColumnIndex("type")));
                        indexItem.setCategory(cursor.getInt(cursor
                                .getColumnIndex("category")));
                        indexItem.setEditId(cursor.getInt(cursor
                                .getColumnIndex("edit_id")));
                        indexItem.setPortraitUrl(cursor.getString(cursor
                                .getColumnIndex("portrait_url")));
                        indexItem.setContent(cursor.getString(cursor
                                .getColumnIndex("content")));
                        indexItem.setCreateAt(cursor.getLong(cursor
                                .getColumnIndex("create_time")));
                        indexItem.setTimestap(cursor.getLong(cursor
                                .getColumnIndex("time_stamp")));
                        indexItem.setTid(cursor.getString(cursor
                                .getColumnIndex("tid")));
                        indexItem.setSendByMe(cursor.getInt(cursor
                                .getColumnIndex("send_by_me")));
                        indexItem.setVideoSize(cursor.getLong(cursor
                                .getColumnIndex("video_size")));
                        indexItem
                                .setIsVideoDownloaded(cursor.getInt(cursor
                                        .getColumnIndex("video_is_downloaded")));
                        indexItem.setVideoLocalPath(cursor.getString(cursor
                                .getColumnIndex("video_local_path")));
                        indexItem.setRatio(cursor.getString(cursor
                                .getColumnIndex("video_ratio")));
                        indexItem.setTiemLength(cursor.getInt(cursor
                                .getColumnIndex("video_time_length")));
                        indexItem.setVideoUrl(cursor.getString(cursor
                                .getColumnIndex("video_url")));
                        indexItem.setRealName(cursor.getString(cursor
                                .getColumnIndex("real_name")));
                        indexItem.setGender(cursor.getInt(cursor
                                .getColumnIndex("gender")));
                        indexItem
                                .setFirstFrameLocalUrl(cursor.getString(cursor
                                        .getColumnIndex("first_frame_local_url")));
                        indexItem
                                .setObjectId(cursor.getLong(cursor
                                        .getColumnIndex("object_id")));
                        // The table holds a single picture url, which is wrapped in a one-element
                        // list. An empty or null column leaves the message's picture list as the
                        // LeaveMessage default.
                        final String netPicUrl = cursor.getString(cursor
                                .getColumnIndex("pic_url"));
                        if (!TextUtils.isEmpty(netPicUrl)) {
                            List<String> list = new ArrayList<String>();
                            list.add(netPicUrl);
                            indexItem.setPicUrl(list);
                        }
                        indexItem.setZoomLevel(cursor.getInt(cursor
                                .getColumnIndex("zoom_level")));
                        indexItem.setLatitude(cursor.getDouble(cursor
                                .getColumnIndex("latitude")));
                        indexItem.setLongitude(cursor.getDouble(cursor
                                .getColumnIndex("longitude")));
                        indexItem.setMapDesc(cursor.getString(cursor
                                .getColumnIndex("map_desc")));
                        indexItem.setUid(cursor.getLong(cursor
                                .getColumnIndex("uid")));
                        // The cursor is closed only after the loop, so every row is read while it
                        // is open.
                        data.add(indexItem);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Converts every message in data and writes them in one bulkInsert call, logging how many rows
     * the provider reports. account_id is null when no account is signed in, and the rows are
     * still inserted.
     */
    public static void insert(Context context, List<LeaveMessage> data, Uri uri) {
        AccountServiceImpl accountService = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        String account_id = null;
        if (accountInfo != null) {
            account_id = accountInfo.getUserId();
        }
        ContentResolver contentResolver = context.getContentResolver();
        // An empty data list produces an empty array, and bulkInsert is still called with it.
        ContentValues[] array = new ContentValues[data.size()];
        for (int i = 0; i < data.size(); i++) {
            array[i] = ObjectToContentValues(data.get(i), account_id);
        }
        int count = contentResolver.bulkInsert(uri, array);
        Log.d("chenyi", "insert count = " + count);
    }

    /**
     * Inserts one message under the current account id, which is null when no account is signed
     * in.
     */
    public static void insert(Context context, LeaveMessage indexItem, Uri uri) {
        AccountServiceImpl accountService = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        String account_id = null;
        if (accountInfo != null) {
            account_id = accountInfo.getUserId();
        }
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = ObjectToContentValues(indexItem, account_id);
        contentResolver.insert(uri, values);
    }

    /**
     * Updates the rows that match selection with every field of indexItem. Numeric fields and
     * account_id are always overwritten. A string field that is null on the object is left out, so
     * that column keeps its stored value.
     */
    public static void update(Context context, LeaveMessage indexItem,
            String selection, String[] selectionArgs, Uri uri) {
        AccountServiceImpl accountService = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        String account_id = null;
        if (accountInfo != null) {
            account_id = accountInfo.getUserId();
        }
        ContentValues values = ObjectToContentValues(indexItem, account_id);
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.update(uri, values, selection, selectionArgs);
    }

    /**
     * Inserts like the two-argument insert, but the given type is stored instead of
     * indexItem.getType().
     */
    public static void insert(Context context, LeaveMessage indexItem, int type,
            Uri uri) {
        AccountServiceImpl accountService = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        String account_id = null;
        if (accountInfo != null) {
            account_id = accountInfo.getUserId();
        }
        ContentValues values = ObjectToContentValues(indexItem, account_id);
        // put replaces the type entry ObjectToContentValues already wrote, so the argument wins.
        values.put("type", Integer.valueOf(type));
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.insert(uri, values);
    }

    /**
     * Builds a ContentValues of all stored columns for one message, with id as the account_id
     * value. It is shared by the insert and update methods, so a column added here must also be
     * read in query for the field to round-trip.
     */
    private static ContentValues ObjectToContentValues(LeaveMessage indexItem,
            String id) {
        ContentValues contentValues = new ContentValues();
        // Numeric fields are always written. A value left unset on the object overwrites the
        // column with whatever the getter returns.
        contentValues.put("feed_id",
                Long.valueOf(indexItem.getId()));
        contentValues.put("account_id", id);
        contentValues.put("user_id",
                Long.valueOf(indexItem.getUserId()));
        contentValues.put("type",
                Integer.valueOf(indexItem.getType()));
        contentValues.put("category",
                Integer.valueOf(indexItem.getCategory()));
        contentValues.put("edit_id",
                Integer.valueOf(indexItem.getEditId()));
        contentValues.put("create_time",
                Long.valueOf(indexItem.getCreateAt()));
        contentValues.put("time_stamp",
                Long.valueOf(indexItem.getTimestap()));
        // mobile_num is written with no null check, unlike the later string fields, so a null
        // number is stored as NULL.
        contentValues.put("mobile_num",
                indexItem.getMobileNo());
        contentValues.put("gender",
                Integer.valueOf(indexItem.getGender()));
        contentValues.put("send_by_me",
                Integer.valueOf(indexItem.getSendByMe()));
        contentValues.put("video_size",
                Long.valueOf(indexItem.getVideoSize()));
        contentValues.put("video_time_length",
                Integer.valueOf(indexItem.getTiemLength()));
        contentValues.put("is_success",
                Integer.valueOf(indexItem.isSuccess()));
        contentValues.put("video_is_downloaded",
                Integer.valueOf(indexItem.isVideoDownloaded()));
        contentValues.put("object_id",
                Long.valueOf(indexItem.getObjectId()));
        // A null string leaves its key out of the values. On insert the column then takes the
        // table's default, and on update the stored value is kept.
        if (null != indexItem.getContent()) {
            contentValues.put("content", indexItem.getContent());
        }
        if (null != indexItem.getLinkUrl()) {
            contentValues.put("link_url", indexItem.getLinkUrl());
        }
        if (null != indexItem.getRatio()) {
            contentValues.put("video_ratio", indexItem.getRatio());
        }
        if (null != indexItem.getFirstFrameLocalUrl()) {
            contentValues.put("first_frame_local_url",
                    indexItem.getFirstFrameLocalUrl());
        }
        // Only the first picture url is stored, matching query, which rebuilds a one-element list
        // from this column.
        if (null != indexItem.getPicUrl() && !indexItem.getPicUrl().isEmpty()) {
            contentValues.put("pic_url", indexItem.getPicUrl().get(0));
        }
        if (null != indexItem.getVideoLocalPath()) {
            contentValues.put("video_local_path",
                    indexItem.getVideoLocalPath());
        }
        if (null != indexItem.getPortraitUrl()) {
            contentValues.put("portrait_url",
                    indexItem.getPortraitUrl());
        }
        if (null != indexItem.getVideoUrl()) {
            contentValues.put("video_url", indexItem.getVideoUrl());
        }
        if (null != indexItem.getRealName()) {
            contentValues.put("real_name", indexItem.getRealName());
        }
        if (null != indexItem.getTid()) {
            contentValues.put("tid", indexItem.getTid());
        }
        // Zoom level and coordinates are always written, so an update with unset values overwrites
        // stored ones.
        contentValues.put("zoom_level",
                indexItem.getZoomLevel());
        contentValues.put("latitude",
                indexItem.getLatitude());
        contentValues.put("longitude",
                indexItem.getLongitude());
        if (null != indexItem.getMapDesc()) {
            contentValues.put("map_desc", indexItem.getMapDesc());
        }
        contentValues.put("uid", indexItem.getUid());
        return contentValues;
    }

}
