/*
 * Reads, writes and deletes profile feed rows through the ContentResolver at
 * FeedListUri.CONTENT_URI, converting between rows and FeedItem objects. bulkInsertFeeds and
 * queryFeed use the same column names in opposite directions, and the picture list is packed into
 * one comma-separated pic_url string. The delete methods pick rows by user and then by feed id,
 * feed id range, send state or timestamp. is_success separates sent rows (0) from failed ones (1).
 */
package com.lenovo.vcs.weaverth.profile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileFeedDbService {

    private Context context;

    public ProfileFeedDbService(Context context) {
        this.context = context;
    }

    public boolean deleteFeed(String userId, long feedId) {
        boolean result = false;
        Logger.info("ProfileFeedDbService", "del feed from db, userId:" + userId + ",feedId:" + feedId);
        // For a null or empty userId the method returns false without touching the table.
        if (userId == null || userId.isEmpty()) {
            Logger.warn("ProfileFeedDbService", "illegal param, userId:" + userId + ",feedId:" + feedId);
            return result;
        }
        StringBuilder clause = new StringBuilder();
        // The user id goes into a quoted SQL literal, so each single quote is doubled; for example
        // o'k becomes user_id ='o''k'.
        clause.append("user_id").append(" ").append("='").append(userId.replace("'", "''")).append("'")
                .append(" AND ").append("feed_id").append(" ").append("='")
                .append(feedId).append("'").append(";");

        String sqlClause = clause.toString();
        Logger.info("ProfileFeedDbService", "del feed sql:" + sqlClause);
        // delete returns the number of rows removed, and only a positive count gives true, so a
        // feed that is already gone reports false.
        long count = context.getContentResolver().delete(FeedListUri.CONTENT_URI, sqlClause, null);
        if (count > 0) {
            result = true;
        }
        Logger.info("ProfileFeedDbService", "del feed result:" + result);
        return result;
    }

    public boolean deleteAllFeeds(String userId, boolean includeUnSent) {
        boolean result = false;
        Logger.info("ProfileFeedDbService", "del all feeds by user id: " + userId);
        StringBuilder clause = new StringBuilder();
        // String.valueOf turns a null userId into the text null instead of throwing. Quotes are
        // doubled as in deleteFeed.
        clause.append("user_id").append(" ").append("='").append(String.valueOf(userId).replace("'", "''"))
                .append("'");
        // Without includeUnSent, only rows with is_success 0 are removed, so feeds that failed to
        // send stay stored.
        if (!includeUnSent) {
            clause.append(" AND ").append("is_success").append(" ").append("='")
            .append(0).append("'");
        }

        String sqlClause = clause.toString();
        Logger.info("ProfileFeedDbService", "del all feeds sql:" + sqlClause);
        long count = context.getContentResolver().delete(FeedListUri.CONTENT_URI, sqlClause, null);
        if (count > 0) {
            result = true;
        }
        Logger.info("ProfileFeedDbService", "del all feeds result:" + result);
        return result;
    }

    /**
     * Removes the user's stored feeds whose feed id lies in minFeedId..maxFeedId; as in
     * deleteAllFeeds, only sent ones (is_success 0) unless includeUnSent. True when a row went.
     */
    public boolean deleteFeedsByUserId(long userId, long minFeedId, long maxFeedId, boolean includeUnSent) {
        // Both bounds are inclusive: minFeedId 10 and maxFeedId 20 remove ids 10 through 20. The
        // values are bound as ? arguments, so they need no quoting.
        String where = "user_id=? AND feed_id>=? AND feed_id<=?" + (includeUnSent ? "" : " AND is_success=0");
        long count = context.getContentResolver().delete(FeedListUri.CONTENT_URI, where,
                new String[] {String.valueOf(userId), String.valueOf(minFeedId), String.valueOf(maxFeedId)});
        Logger.info("ProfileFeedDbService", "del feeds of user " + userId + ", count:" + count);
        return count > 0;
    }

    /**
     * The user's stored feeds with the given is_success (0 sent, 1 failed), newest first, created
     * before lastCreateTime when that is not negative; at most count rows when count is positive.
     */
    public List<FeedItem> queryFeed(String userId, long lastCreateTime, int count, int isSuccess) {
        List<FeedItem> feeds = new ArrayList<FeedItem>();
        // A negative lastCreateTime asks for the newest rows. Passing the create_time of the last
        // item received gives the next, older page. The bound is strict, so rows that share
        // exactly that create_time are not returned again.
        String where = "user_id=? AND is_success=?" + (lastCreateTime >= 0 ? " AND create_time<?" : "");
        String[] args = lastCreateTime >= 0
                ? new String[] {String.valueOf(userId), String.valueOf(isSuccess), String.valueOf(lastCreateTime)}
                : new String[] {String.valueOf(userId), String.valueOf(isSuccess)};
        // The LIMIT is appended to the sort-order string: count 20 gives create_time DESC LIMIT
        // 20, while 0 or less returns every match.
        Cursor c = context.getContentResolver().query(FeedListUri.CONTENT_URI, null, where, args,
                "create_time DESC" + (count > 0 ? " LIMIT " + count : ""));
        // A null cursor gives an empty list, never null.
        if (c == null) {
            return feeds;
        }
        try {
            while (c.moveToNext()) {
                FeedItem feed = new FeedItem();
                feed.setId(c.getLong(c.getColumnIndex("feed_id")));
                feed.setType(c.getInt(c.getColumnIndex("type")));
                feed.setUserId(c.getLong(c.getColumnIndex("user_id")));
                feed.setPortraitUrl(c.getString(c.getColumnIndex("portrait_url")));
                feed.setRatio(c.getString(c.getColumnIndex("video_ratio")));
                feed.setRealName(c.getString(c.getColumnIndex("real_name")));
                feed.setGender(c.getInt(c.getColumnIndex("gender")));
                feed.setVideoUrl(c.getString(c.getColumnIndex("video_url")));
                String pics = c.getString(c.getColumnIndex("pic_url"));
                // An empty or null pic_url gives a null list rather than an empty one. Otherwise
                // the comma-joined value written by bulkInsertFeeds is split back into separate
                // URLs.
                feed.setPicUrl(TextUtils.isEmpty(pics) ? null : new ArrayList<String>(Arrays.asList(pics.split(","))));
                feed.setLinkUrl(c.getString(c.getColumnIndex("link_url")));
                feed.setContent(c.getString(c.getColumnIndex("content")));
                feed.setCreateAt(c.getLong(c.getColumnIndex("create_time")));
                feed.setTiemLength(c.getInt(c.getColumnIndex("video_time_length")));
                feed.setVideoSize(c.getLong(c.getColumnIndex("video_size")));
                feed.setFirstFrameLocalUrl(c.getString(c.getColumnIndex("first_frame_local_url")));
                feed.setTid(c.getString(c.getColumnIndex("tid")));
                feed.setObjectId(c.getLong(c.getColumnIndex("obj_id")));
                feed.setTimestap(c.getLong(c.getColumnIndex("time_stamp")));
                feed.setIsSucess(c.getInt(c.getColumnIndex("is_success")));
                feed.setSendByMe(c.getInt(c.getColumnIndex("send_by_me")));
                feed.setVideoLocalPath(c.getString(c.getColumnIndex("video_local_path")));
                feeds.add(feed);
            }
        } finally {
            c.close();
        }
        return feeds;
    }

    /**
     * Removes the user's failed (is_success 1) feed stored with the given timestamp; true when a
     * row went.
     */
    public boolean deleteSendFailedFeed(String userId, long timestamp) {
        // Only failed rows match, so a sent feed with the same timestamp is left alone.
        int count = context.getContentResolver().delete(FeedListUri.CONTENT_URI,
                "user_id=? AND time_stamp=? AND is_success=1",
                new String[] {String.valueOf(userId), String.valueOf(timestamp)});
        return count > 0;
    }

    /**
     * Stores the feeds in feed_list and returns how many rows were written.
     */
    public int bulkInsertFeeds(List<FeedItem> feeds) {
        // Builds one ContentValues per feed in list order and hands them all to the provider in a
        // single bulkInsert call, whose count is returned.
        ContentValues[] rows = new ContentValues[feeds.size()];
        for (int i = 0; i < rows.length; i++) {
            FeedItem feed = feeds.get(i);
            ContentValues values = new ContentValues();
            values.put("feed_id", feed.getId());
            values.put("type", feed.getType());
            values.put("user_id", feed.getUserId());
            values.put("portrait_url", feed.getPortraitUrl());
            values.put("video_ratio", feed.getRatio());
            values.put("real_name", feed.getRealName());
            values.put("gender", feed.getGender());
            values.put("video_url", feed.getVideoUrl());
            // A null picture list stays null; otherwise the URLs are joined with commas for
            // queryFeed to split.
            values.put("pic_url", feed.getPicUrl() == null ? null : TextUtils.join(",", feed.getPicUrl()));
            values.put("link_url", feed.getLinkUrl());
            values.put("content", feed.getContent());
            values.put("create_time", feed.getCreateAt());
            values.put("video_time_length", feed.getTiemLength());
            values.put("video_size", feed.getVideoSize());
            values.put("video_is_downloaded", feed.isVideoDownloaded());
            values.put("first_frame_local_url", feed.getFirstFrameLocalUrl());
            values.put("tid", feed.getTid());
            values.put("obj_id", feed.getObjectId());
            values.put("time_stamp", feed.getTimestap());
            values.put("is_success", feed.isSuccess());
            values.put("send_by_me", feed.getSendByMe());
            values.put("video_local_path", feed.getVideoLocalPath());
            rows[i] = values;
        }
        return context.getContentResolver().bulkInsert(FeedListUri.CONTENT_URI, rows);
    }

}
