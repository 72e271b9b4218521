/*
 * Maps FeedItem objects to and from rows of content-provider tables, where the target Uri decides
 * which columns are written or read. The write methods (insert2, insertWithType, update2,
 * bulkInsert) look up the current account, stamp its user id into account_id and pass each
 * FeedItem through toContentValues. queryFeeds walks a cursor back into FeedItem objects using the
 * same per-Uri column choices, and findByObjectId builds on it. Uri choices are made by reference
 * comparison against the FlashContent constants, so callers must pass those exact objects for a
 * table-specific branch to apply. Every public method except findByObjectId is static synchronized
 * on the class, so they run one at a time within the process.
 */
package com.lenovo.vcs.weaverth.feed.comment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class FeedStore {

    /**
     * Deletes every row whose feed_id equals videoId from the table at uri and returns the
     * resolver's count of removed rows, which is zero when nothing matched.
     */
    public synchronized static int deleteByFeedId(Context context,
                                                  long videoId, Uri uri) {

        ContentResolver contentResolver = context.getContentResolver();
        int deleteCount = contentResolver.delete(uri, "feed_id" + " =? ",
                new String[]{String.valueOf(videoId)});
        Logger.log("jdoe", "delete count = " + deleteCount);
        return deleteCount;
    }

    /**
     * Builds one row's values: the fields common to every table are always put, nullable text
     * fields are left out of the values when null, and some column groups are added only for
     * particular Uri constants. userId is the account the row is filed under and may be null when
     * no current account was found.
     */
    private synchronized static ContentValues toContentValues(FeedItem val,
                                                              String userId, Uri uri) {

        ContentValues values = new ContentValues();
        values.put("feed_id", val.getId());
        values.put("user_id", val.getUserId());
        // account_id comes from the caller rather than from the item, so each stored row is tied
        // to whichever account was current at write time.
        values.put("account_id", userId);
        values.put("type", val.getType());
        values.put("category", val.getCategory());
        values.put("edit_id", val.getEditId());
        values.put("create_time", val.getCreateAt());
        values.put("time_stamp", val.getTimestap());
        values.put("send_by_me", val.getSendByMe());
        values.put("video_size", val.getVideoSize());
        values.put("video_time_length", val.getTiemLength());
        values.put("is_success", val.isSuccess());
        values.put("video_is_downloaded", val.isVideoDownloaded());
        values.put("object_id", val.getObjectId());

        // show_id and vote_count are put only for the plain feed list table, and no other table
        // receives these keys.
        if (uri == FlashContent.FeedList.CONTENT_URI) {
            values.put("show_id", val.getRefId());
            values.put("vote_count", val.getVoteCount());

        }

        if (val.getContent() != null) {
            values.put("content", val.getContent());

        }
        if (val.getLinkUrl() != null) {
            values.put("link_url", val.getLinkUrl());
        }

        if (val.getRatio() != null) {
            values.put("video_ratio", val.getRatio());

        }

        if (val.getFirstFrameLocalUrl() != null) {
            values.put("first_frame_local_url",
                    val.getFirstFrameLocalUrl());

        }

        // A null or empty picture list writes no pic_url key at all.
        if (val.getPicUrl() == null || val.getPicUrl().isEmpty()) {

        } else {
            // Joins the URLs with commas and drops the trailing separator, so ["a.jpg","b.jpg"]
            // becomes "a,jpg"-free "a.jpg,b.jpg"; queryFeeds splits on the same comma to rebuild
            // the list. deleteCharAt needs at least one appended URL, which the empty check above
            // guarantees.
            StringBuilder urls = new StringBuilder();
            for (String url : val.getPicUrl()) {
                urls.append(url).append(",");
            }
            urls.deleteCharAt(urls.length() - 1);
            values.put("pic_url", urls.toString());
        }

        // TextUtils.isEmpty also skips an empty spec string, unlike the plain null checks used for
        // the other optional fields.
        if (!TextUtils.isEmpty(val.getSpec())) {
            values.put("anon_feed_spec", val.getSpec());
        }
        if (val.getVideoLocalPath() != null) {
            values.put("video_local_path", val.getVideoLocalPath());
        }
        if (val.getVideoUrl() != null) {
            values.put("video_url", val.getVideoUrl());
        }

        if (val.getTid() != null) {
            values.put("tid", val.getTid());
        }

        // Real name, portrait, gender and phone number are stored only for tables outside the five
        // anonymous ones, so anonymous rows carry no identity columns.
        if (uri != FlashContent.AnonymousFeedList.CONTENT_URI
                && uri != FlashContent.AnonymousProfileFeedList.CONTENT_URI
                && uri != FlashContent.AnonymousTopFeedList.CONTENT_URI
                && uri != FlashContent.AnonFeedListHot.CONTENT_URI
                && uri != FlashContent.AnonFeedListRandom.CONTENT_URI) {
            if (val.getRealName() != null) {
                values.put("real_name", val.getRealName());

            }
            if (val.getPortraitUrl() != null) {
                values.put("portrait_url", val.getPortraitUrl());
            }
            values.put("gender", val.getGender());
            values.put("mobile_num", val.getMobileNo());
        }

        // The five anonymous tables store the alias name and alias flag in place of the identity
        // columns.
        if (uri == FlashContent.AnonymousFeedList.CONTENT_URI
                || uri == FlashContent.AnonFeedListHot.CONTENT_URI
                || uri == FlashContent.AnonFeedListRandom.CONTENT_URI
                || uri == FlashContent.AnonymousProfileFeedList.CONTENT_URI
                || uri == FlashContent.AnonymousTopFeedList.CONTENT_URI) {

            values.put("alias_Name", val.getAliasName());
            values.put("bAlias", val.getBalias());
        }

        // del_type is written only for the anonymous profile list.
        if (uri == FlashContent.AnonymousProfileFeedList.CONTENT_URI) {
            values.put("del_type", val.getDelType());
        }

        // Bulletin columns are written for the anonymous, hot and random lists, and only when the
        // item carries a BulletinInfo; the anonymous top and profile lists never receive them.
        if ((uri == FlashContent.AnonymousFeedList.CONTENT_URI
                || uri == FlashContent.AnonFeedListHot.CONTENT_URI
                || uri == FlashContent.AnonFeedListRandom.CONTENT_URI)
                && val.getBulletinInfo() != null) {
            values.put("bulletin_type", val.getBulletinInfo().getType());
            values.put("bulletin_title", val.getBulletinInfo().getTitle());
            values.put("bulletin_button", val.getBulletinInfo().getButton());
            values.put("bulletin_content", val.getBulletinInfo().getContent());
            values.put("bulletin_pic", val.getBulletinInfo().getPicUrl());
            values.put("bulletin_page_url", val.getBulletinInfo().getPageUrl());
            values.put("bulletin_extramap_json", val.getBulletinInfo().getExtraMapJson());
            values.put("bulletin_needlogin", val.getBulletinInfo().getNeedLogin());
            values.put("bulletin_country_code", val.getBulletinInfo().getCountryCode());
        }
        return values;
    }

    /**
     * Returns the first row whose object_id matches, or null when none does. No sort order is
     * passed, so "first" is whatever order the provider returns.
     */
    public static FeedItem findByObjectId(Context context, String objectId, Uri uri) {
        final List<FeedItem> feedItemList = queryFeeds(context, null,
                "object_id =? ", new String[]{objectId}, null, uri);

        return feedItemList != null && !feedItemList.isEmpty() ? feedItemList.get(0) : null;
    }

    /**
     * Reads every matching row into a new FeedItem and returns them in cursor order. The result is
     * an empty list, not null, when the cursor is null or has no rows. The arguments go straight
     * to ContentResolver.query, so any projection passed must include each column read below; a
     * null projection asks for all columns.
     */
    public synchronized static List<FeedItem> queryFeeds(Context context,
                                                         String[] projection, String selection,
                                                         String[] selectionArgs, String sortOrder,
                                                         Uri uri) {
        new AccountServiceImpl(
                YouyueApplication.getInstance());
        List<FeedItem> feedItems = new ArrayList<FeedItem>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, selection,
                selectionArgs, sortOrder);
        if (cursor != null) {
            try {
                // moveToFirst returns false on an empty cursor, so the do-while body runs only
                // when at least one row exists.
                if (cursor.moveToFirst()) {
                    do {
                        FeedItem feed = new FeedItem();

                        feed.setId(cursor.getLong(cursor
                                .getColumnIndex("feed_id")));
                        feed.setIsSucess(cursor.getInt(cursor
                                .getColumnIndex("is_success")));
                        feed.setUserId(cursor.getLong(cursor
                                .getColumnIndex("user_id")));
                        feed.setLinkUrl(cursor.getString(cursor
                                .getColumnIndex("link_url")));
                        feed.setType(cursor.getInt(cursor
                                .getColumnIndex("type")));
                        feed.setCategory(cursor.getInt(cursor
                                .getColumnIndex("category")));
                        feed.setEditId(cursor.getInt(cursor
                                .getColumnIndex("edit_id")));
                        feed.setContent(cursor.getString(cursor
                                .getColumnIndex("content")));
                        feed.setCreateAt(cursor.getLong(cursor
                                .getColumnIndex("create_time")));
                        feed.setTimestap(cursor.getLong(cursor
                                .getColumnIndex("time_stamp")));
                        feed.setTid(cursor.getString(cursor
                                .getColumnIndex("tid")));
                        feed.setSendByMe(cursor.getInt(cursor
                                .getColumnIndex("send_by_me")));

                        feed.setVideoSize(cursor.getLong(cursor
                                .getColumnIndex("video_size")));
                        feed.setIsVideoDownloaded(cursor.getInt(cursor
                                .getColumnIndex("video_is_downloaded")));
                        feed.setVideoLocalPath(cursor.getString(cursor
                                .getColumnIndex("video_local_path")));

                        feed.setRatio(cursor.getString(cursor
                                .getColumnIndex("video_ratio")));
                        feed.setTiemLength(cursor.getInt(cursor
                                .getColumnIndex("video_time_length")));
                        feed.setVideoUrl(cursor.getString(cursor
                                .getColumnIndex("video_url")));
                        feed.setFirstFrameLocalUrl(cursor.getString(cursor
                                .getColumnIndex("first_frame_local_url")));
                        feed.setObjectId(cursor.getLong(cursor
                                .getColumnIndex("object_id")));
                        // Reverses the comma join done in toContentValues, so "a.jpg,b.jpg"
                        // becomes a two-element list; a null or empty column leaves the item's
                        // picture list unset.
                        String picUrlStr = cursor.getString(cursor
                                .getColumnIndex("pic_url"));
                        if (!TextUtils.isEmpty(picUrlStr)) {
                            List<String> picUrls = new ArrayList<String>();
                            String[] temp = picUrlStr.split(",");
                            for (int i = 0; i < temp.length; i++) {
                                picUrls.add(temp[i]);

                            }
                            feed.setPicUrl(picUrls);
                        }

                        // These read-side column groups mirror the write-side ones in
                        // toContentValues with the same Uri checks, so a column added on one side
                        // needs the matching branch on the other.
                        if (uri != FlashContent.AnonymousFeedList.CONTENT_URI
                                && uri != FlashContent.AnonymousProfileFeedList.CONTENT_URI
                                && uri != FlashContent.AnonymousTopFeedList.CONTENT_URI
                                && uri != FlashContent.AnonFeedListHot.CONTENT_URI
                                && uri != FlashContent.AnonFeedListRandom.CONTENT_URI) {
                            feed.setRealName(cursor.getString(cursor
                                    .getColumnIndex("real_name")));

                            feed.setPortraitUrl(cursor.getString(cursor
                                    .getColumnIndex("portrait_url")));

                            feed.setGender(cursor.getInt(cursor
                                    .getColumnIndex("gender")));
                        }

                        // show_id and vote_count are restored only for the plain feed list, which
                        // is the only table they were written to.
                        if (uri == FlashContent.FeedList.CONTENT_URI) {
                            feed.setShowId(cursor.getLong(cursor
                                    .getColumnIndex("show_id")));

                            feed.setVoteCount(cursor.getInt(cursor
                                    .getColumnIndex("vote_count")));
                        }
                        if (uri == FlashContent.AnonymousFeedList.CONTENT_URI
                                || uri == FlashContent.AnonymousProfileFeedList.CONTENT_URI
                                || uri == FlashContent.AnonymousTopFeedList.CONTENT_URI
                                || uri == FlashContent.AnonFeedListHot.CONTENT_URI
                                || uri == FlashContent.AnonFeedListRandom.CONTENT_URI) {

                            feed.setBalias(cursor.getInt(cursor
                                    .getColumnIndex("bAlias")));
                            feed.setAliasName(cursor.getString(cursor
                                    .getColumnIndex("alias_Name")));
                        }
                        if (uri == FlashContent.AnonymousProfileFeedList.CONTENT_URI) {
                            feed.setDelType(cursor.getInt(cursor
                                    .getColumnIndex("del_type")));
                        }
                        // A BulletinInfo is attached to every row from these three lists, even
                        // rows written without one. In that case its fields hold whatever the
                        // empty bulletin columns read as.
                        if (uri == FlashContent.AnonymousFeedList.CONTENT_URI
                                || uri == FlashContent.AnonFeedListHot.CONTENT_URI
                                || uri == FlashContent.AnonFeedListRandom.CONTENT_URI) {
                            BulletinInfo bulletinInfo = new BulletinInfo();
                            bulletinInfo.setType(cursor.getInt(cursor
                                    .getColumnIndex("bulletin_type")));
                            bulletinInfo.setTitle(cursor.getString(cursor
                                    .getColumnIndex("bulletin_title")));
                            bulletinInfo.setButton(cursor.getString(cursor
                                    .getColumnIndex("bulletin_button")));
                            bulletinInfo.setContent(cursor.getString(cursor
                                    .getColumnIndex("bulletin_content")));
                            bulletinInfo.setPicUrl(cursor.getString(cursor
                                    .getColumnIndex("bulletin_pic")));
                            bulletinInfo.setPageUrl(cursor.getString(cursor
                                    .getColumnIndex("bulletin_page_url")));
                            bulletinInfo.setExtraMapJson(cursor.getString(cursor
                                    .getColumnIndex("bulletin_extramap_json")));
                            bulletinInfo.setNeedLogin(cursor.getInt(cursor
                                    .getColumnIndex("bulletin_needlogin")));
                            bulletinInfo.setCountryCode(cursor.getString(cursor
                                    .getColumnIndex("bulletin_country_code")));
                            feed.setBulletinInfo(bulletinInfo);
                        }
                        // anon_feed_spec is read for every table, whichever Uri was passed.
                        feed.setSpec(cursor.getString(cursor
                                .getColumnIndex("anon_feed_spec")));

                        feedItems.add(feed);
                    } while (cursor.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor even when a column read throws partway
                // through the loop.
                cursor.close();
            }
        }

        return feedItems;
    }

    /**
     * A null selection matches all rows, so this empties the whole table at uri.
     */
    public synchronized static void clear(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        int count = contentResolver.delete(uri, null, null);
        Logger.log("jdoe", "insert count = " + count);
    }

    /**
     * Inserts one item the same way insert2 does, but stores the given type instead of the item's
     * own.
     */
    public synchronized static void insertWithType(Context context,
                                                   FeedItem video, int type, Uri uri) {

        AccountServiceImpl accountService = new AccountServiceImpl(
                YouyueApplication.getInstance());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        String userId = accountInfo != null ? accountInfo.getUserId() : null;
        ContentValues values = toContentValues(video, userId, uri);
        // This put must come after toContentValues, whose own "type" entry it overwrites; an item
        // holding type 1 passed with type 3 is stored with type 3.
        values.put("type", type);
        context.getContentResolver().insert(uri, values);

    }

    /**
     * Inserts one item filed under the current account; account_id is null when getCurrentAccount
     * returns null.
     */
    public synchronized static void insert2(Context context, FeedItem feedItem,
                                            Uri uri) {

        AccountServiceImpl accountService = new AccountServiceImpl(
                YouyueApplication.getInstance());
        AccountDetailInfo accountDetailInfo = accountService
                .getCurrentAccount();
        String accountId = null;
        if (accountDetailInfo != null) {
            accountId = accountDetailInfo.getUserId();
        }
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = toContentValues(feedItem, accountId, uri);
        Uri insertUri = contentResolver.insert(uri, values);
    }

    /**
     * Rewrites the rows matched by selection and selectionArgs with the item's values. Columns
     * that toContentValues leaves out, such as a null content, are not part of the values passed
     * to update.
     */
    public synchronized static void update2(Context context,
                                            FeedItem feedItem, String selection, String[] selectionArgs,
                                            Uri uri) {
        AccountServiceImpl accountService = new AccountServiceImpl(
                YouyueApplication.getInstance());
        AccountDetailInfo accountDetailInfo = accountService
                .getCurrentAccount();
        String accountId = null;
        if (accountDetailInfo != null) {
            accountId = accountDetailInfo.getUserId();
        }
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = toContentValues(feedItem, accountId, uri);
        int u = contentResolver.update(uri, values, selection, selectionArgs);
    }

    /**
     * Converts every item first, fetching the account id once and sharing it across all rows, then
     * hands the whole array to a single bulkInsert call. An empty list passes a zero-length array.
     */
    public synchronized static void bulkInsert(Context context,
                                               List<FeedItem> feedList, Uri uri) {

        AccountServiceImpl accountService = new AccountServiceImpl(
                YouyueApplication.getInstance());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        String userId = accountInfo != null ? accountInfo.getUserId() : null;
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues[] values = new ContentValues[feedList.size()];
        for (int i = 0; i < feedList.size(); i++) {
            values[i] = toContentValues(feedList.get(i), userId, uri);
        }
        // The count returned by bulkInsert is only logged, and the method itself returns nothing.
        int count = contentResolver.bulkInsert(uri, values);
        Logger.log("jdoe", "uri :" + uri + "    insert count = " + count);
    }
}
