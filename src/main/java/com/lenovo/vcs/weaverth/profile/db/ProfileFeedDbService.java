package com.lenovo.vcs.weaverth.profile.db;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class ProfileFeedDbService {

    private Context context;

    public ProfileFeedDbService(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when at least one row was removed. A null or empty userId is refused
     * without touching the database.
     */
    public boolean deleteFeed(String userId, long feedId) {
        boolean result = false;
        Logger.info("ProfileFeedDbService", "del feed from db, userId:" + userId + ",feedId:" + feedId);
        if (userId == null || userId.isEmpty()) {
            Logger.warn("ProfileFeedDbService", "illegal param, userId:" + userId + ",feedId:" + feedId);
            return result;
        }
        StringBuilder clause = new StringBuilder();
        // Single quotes are doubled so the value stays inside the SQL string literal. feedId is
        // compared as quoted text, which relies on SQLite type affinity.
        clause.append("user_id").append(" ").append("='").append(userId.replace("'", "''")).append("'")
                .append(" AND ").append("feed_id").append(" ").append("='")
                .append(feedId).append("'").append(";");

        String sqlClause = clause.toString();
        Logger.info("ProfileFeedDbService", "del feed sql:" + sqlClause);
        long count = context.getContentResolver().delete(FeedListUri.CONTENT_URI, sqlClause, null);
        if (count > 0) {
            result = true;
        }
        Logger.info("ProfileFeedDbService", "del feed result:" + result);
        return result;
    }

    /**
     * When includeUnSent is false, only rows with is_success 0 are removed. A null userId turns
     * into the text "null" and matches only that literal value.
     */
    public boolean deleteAllFeeds(String userId, boolean includeUnSent) {
        boolean result = false;
        Logger.info("ProfileFeedDbService", "del all feeds by user id: " + userId);
        StringBuilder clause = new StringBuilder();
        clause.append("user_id").append(" ").append("='").append(String.valueOf(userId).replace("'", "''"))
                .append("'");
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

}
