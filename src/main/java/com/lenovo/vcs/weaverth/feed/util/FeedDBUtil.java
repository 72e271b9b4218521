/*
 * Maps feed rows to FeedItem objects and back through a ContentResolver, for whatever content Uri
 * the caller passes. query walks the cursor and builds one FeedItem per row. The insert and update
 * methods look up the current account and turn each item into ContentValues through
 * ObjectToContentValues, so every written row carries that account's user id in account_id. Both
 * directions branch on the Uri: the anonymous feed Uri skips the profile columns, and only the
 * FeedList Uri carries show_id and vote_count.
 */
package com.lenovo.vcs.weaverth.feed.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class FeedDBUtil {

    /**
     * Returns an empty list, not null, when the resolver hands back no cursor; otherwise it
     * returns one item per row in the cursor's order, which sortOrder sets. The cursor is closed
     * in finally, even if reading a column throws.
     */
    public static List<FeedItem> query(Context ct, String[] projection,
            String selection, String[] selectionArgs, String sortOrder, Uri uri) {

        new AccountServiceImpl(YouyueApplication.getYouyueAppContext());

        List<FeedItem> list = new ArrayList<FeedItem>();

        ContentResolver cr = ct.getContentResolver();
        Cursor c = cr.query(uri, projection, selection, selectionArgs, sortOrder);

        if (c == null) {
            return list;
        }

        try {
            if (c.moveToFirst()) {
                do {
                    FeedItem item = new FeedItem();
                    item.setId(c.getLong(c.getColumnIndex("feed_id")));
                    item.setIsSucess(c.getInt(c.getColumnIndex("is_success")));

                    item.setUserId(c.getLong(c.getColumnIndex("user_id")));

                    item.setLinkUrl(c.getString(c.getColumnIndex("link_url")));


                    item.setType(c.getInt(c.getColumnIndex("type")));

                    item.setCategory(c.getInt(c.getColumnIndex("category")));

                    item.setEditId(c.getInt(c.getColumnIndex("edit_id")));
                    item.setContent(c.getString(c.getColumnIndex("content")));
                    item.setCreateAt(c.getLong(c.getColumnIndex("create_time")));

                    item.setTimestap(c.getLong(c.getColumnIndex("time_stamp")));
                    item.setTid(c.getString(c.getColumnIndex("tid")));

                    item.setSendByMe(c.getInt(c.getColumnIndex("send_by_me")));
                    item.setVideoSize(c.getLong(c.getColumnIndex("video_size")));
                    item.setIsVideoDownloaded(c.getInt(c.getColumnIndex("video_is_downloaded")));
                    item.setVideoLocalPath(c.getString(c.getColumnIndex("video_local_path")));
                    String ratio = c.getString(c.getColumnIndex("video_ratio"));
                    item.setRatio(ratio);
                    item.setTiemLength(c.getInt(c.getColumnIndex("video_time_length")));
                    item.setVideoUrl(c.getString(c.getColumnIndex("video_url")));
                    item.setFirstFrameLocalUrl(c.getString(c.getColumnIndex("first_frame_local_url")));
                    item.setObjectId(c.getLong(c.getColumnIndex("object_id")));
                    // Only one picture URL is stored per row. A non-empty value comes back as a
                    // one-element list, and an empty or null column leaves picUrl unset on the
                    // item; for example, an item saved with pictures [a, b] reads back as [a].
                    String  picUrlsStr = c.getString(c.getColumnIndex("pic_url"));
                    if (!TextUtils.isEmpty(picUrlsStr)) {
                        List<String> list2 = new ArrayList<String>();
                        list2.add(picUrlsStr);
                        item.setPicUrl(list2);
                    }

                    // The anonymous feed table has no user profile columns
                    if (uri != FlashContent.AnonymousFeedList.CONTENT_URI) {
                        // The Uri checks compare references, so only the very FlashContent
                        // constant object selects a branch; a separately parsed Uri with the same
                        // text is handled like any other Uri.
                        item.setRealName(c.getString(c.getColumnIndex("real_name")));
                        item.setPortraitUrl(c.getString(c.getColumnIndex("portrait_url")));
                        item.setGender(c.getInt(c.getColumnIndex("gender")));

                    }
                    
                    // show_id and vote_count are read only for the FeedList Uri, matching
                    // ObjectToContentValues, which writes them only for that Uri.
                    if (uri == FlashContent.FeedList.CONTENT_URI) {
                        item.setShowId(c.getLong(c.getColumnIndex("show_id")));
                        item.setVoteCount(c.getInt(c.getColumnIndex("vote_count")));
                    }
                    
                    // Read for every Uri, unlike the profile and vote columns;
                    // ObjectToContentValues writes it only when the spec is non-empty.
                    item.setSpec(c.getString(c.getColumnIndex("anon_feed_spec")));
                    
                    list.add(item);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return list;
    }

    /**
     * Builds one ContentValues per item, each stamped with the same current account id, and passes
     * them all to bulkInsert in one call; the logged count is the number the provider reports as
     * inserted.
     */
    public static void insert(Context ct, List<FeedItem> list, Uri uri) {
        AccountServiceImpl accountServiceImpl = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo info = accountServiceImpl.getCurrentAccount();
        // Stays null when there is no current account, and account_id is then written as null.
        String accountId = null;
        if (info != null) {
            accountId = info.getUserId();
        }

        ContentResolver cr = ct.getContentResolver();

        ContentValues[] cvs = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            cvs[i] = FeedDBUtil.ObjectToContentValues(list.get(i), accountId, uri);
        }

        int count = cr.bulkInsert(uri, cvs);
        Log.d("FeedDBUtil", "insert count = " + count);
    }
    
    /**
     * Single-row form of the bulk insert, with the same account lookup.
     */
    public static void insert(Context ct, FeedItem item, Uri uri) {
        AccountServiceImpl accountServiceImpl = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo info = accountServiceImpl.getCurrentAccount();
        String accountId = null;
        if (info != null) {
            accountId = info.getUserId();
        }

        ContentResolver cr = ct.getContentResolver();

        cr.insert(uri, FeedDBUtil.ObjectToContentValues(item, accountId, uri));
    }
    
    /**
     * Text fields that are null on the item are left out of the values, so an update keeps those
     * columns as they are in the matched rows, while numeric and flag columns are always
     * overwritten.
     */
    public static void update(Context ct, FeedItem item, String where, String[] selectionArgs, Uri uri) {
        AccountServiceImpl accountServiceImpl = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo info = accountServiceImpl.getCurrentAccount();
        String accountId = null;
        if (info != null) {
            accountId = info.getUserId();
        }

        ContentResolver cr = ct.getContentResolver();

        cr.update(uri, FeedDBUtil.ObjectToContentValues(item, accountId, uri), where, selectionArgs);
    }

    /**
     * The type column is replaced after conversion, so item.getType() has no effect; for example,
     * an item with type 1 inserted with type 3 is stored with type 3.
     */
    public static void insert(Context ct, FeedItem item, int type, Uri uri) {
        AccountServiceImpl accountServiceImpl = new AccountServiceImpl(
                YouyueApplication.getYouyueAppContext());
        AccountDetailInfo info = accountServiceImpl.getCurrentAccount();
        String accountId = null;
        if (info != null) {
            accountId = info.getUserId();
        }

        ContentResolver cr = ct.getContentResolver();
        ContentValues cv = FeedDBUtil.ObjectToContentValues(item, accountId, uri);
        cv.put("type", type);
        cr.insert(uri, cv);
    }

    /**
     * Numeric and flag columns are always put, while string columns are put only when non-null
     * (anon_feed_spec only when non-empty). The Uri decides the extra columns: FeedList adds
     * show_id and vote_count, and any Uri other than the anonymous one adds the profile columns.
     */
    private static ContentValues ObjectToContentValues(FeedItem info, String defaultAccount, Uri uri) {

        ContentValues values = new ContentValues();
        values.put("feed_id", info.getId());
        values.put("user_id", info.getUserId());

        values.put("account_id", defaultAccount);

        values.put("type", info.getType());

        values.put("category", info.getCategory());

        values.put("edit_id", info.getEditId());

        values.put("create_time", info.getCreateAt());
        values.put("time_stamp", info.getTimestap());

        values.put("send_by_me", info.getSendByMe());
        values.put("video_size", info.getVideoSize());
        values.put("video_time_length", info.getTiemLength());
        values.put("is_success", info.isSuccess());
        values.put("video_is_downloaded", info.isVideoDownloaded());
        values.put("object_id", info.getObjectId());
        
        
        if (uri == FlashContent.FeedList.CONTENT_URI) {
            values.put("show_id", info.getShowId());
            values.put("vote_count", info.getVoteCount());
        }

        if (info.getContent() != null) {
            values.put("content", info.getContent());
        }

        if (info.getLinkUrl() != null) {
            values.put("link_url", info.getLinkUrl());
        }

        if (info.getRatio() != null) {
            values.put("video_ratio", info.getRatio());
        }

        if (info.getFirstFrameLocalUrl() != null) {
            values.put("first_frame_local_url",
                    info.getFirstFrameLocalUrl());
        }

        // Only the first picture URL is kept; the rest of the list is dropped.
        if (info.getPicUrl() != null && !info.getPicUrl().isEmpty()) {
            values.put("pic_url", info.getPicUrl().get(0)); 
        }
        
        if (!TextUtils.isEmpty(info.getSpec())) {
            values.put("anon_feed_spec", info.getSpec());
        }

        if (info.getVideoLocalPath() != null) {
            values.put("video_local_path",
                    info.getVideoLocalPath());
        }

        if (info.getVideoUrl() != null) {
            values.put("video_url", info.getVideoUrl());
        }

        if (info.getTid() != null) {
            values.put("tid", info.getTid());
        }

        if (uri != FlashContent.AnonymousFeedList.CONTENT_URI) {
            if (info.getRealName() != null) {
                values.put("real_name", info.getRealName());
            }

            if (info.getPortraitUrl() != null) {
                values.put("portrait_url", info.getPortraitUrl());
            }

            values.put("gender", info.getGender());
            // mobile_num is written here, but query never reads it back.
            values.put("mobile_num", info.getMobileNo());
        }

        return values;
    }
}
