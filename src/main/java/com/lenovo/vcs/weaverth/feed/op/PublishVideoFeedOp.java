/*
 * Supplies the database side of video feed publishing for AbstractPublishVideoFeedOp: insert, a
 * media update, a send-state update and delete. All of them run against the content URI given at
 * construction and are scoped by account id. The media update finds rows by tid, while the
 * send-state update and delete find them by the local time stamp, which does not depend on a tid.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.feed.comment.FeedStore;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.BaseFeedItem;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;

import java.util.List;

public class PublishVideoFeedOp extends AbstractPublishVideoFeedOp {
    private Uri mUri;

    public PublishVideoFeedOp(Context activity, VideoFileInfo fileInfo,
            FeedItem feedItem, FeedEventListener listener,
            boolean isResendStatus, Uri uri) {
        super(activity, fileInfo, feedItem, listener, isResendStatus);
        mUri = uri;
    }

    @Override
    protected int insert(BaseFeedItem feedItem, String account) {
        // category 9 for a feed without tid, 3 otherwise
        FeedStore.insertWithType(YouyueApplication.getInstance(), (FeedItem) feedItem,
                TextUtils.isEmpty(feedItem.getTid()) ? 9
                        : 3, mUri);
        return 0;
    }

    @Override
    protected int update(BaseFeedItem feedItem, String account) {
        ContentValues values = new ContentValues();
        List<String> picUrl = feedItem.getPicUrl();
        // Only the first picture URL is stored. When the list is null or empty, pic_url is left
        // out, so the existing column value is kept.
        if (picUrl != null && !picUrl.isEmpty()) {
            values.put("pic_url", picUrl.get(0));
        }

        values.put("first_frame_local_url", feedItem.getFirstFrameLocalUrl());
        values.put("video_local_path", feedItem.getVideoLocalPath());
        values.put("video_url", feedItem.getVideoUrl());
        
        // Returns the number of rows updated, which is 0 when no row has this tid under this
        // account.
        return YouyueApplication.getInstance().getContentResolver()
                .update(
                        mUri, 
                        values, 
                        "tid =? AND account_id =?",
                        new String[] {feedItem.getTid() , account});
    }
    
    @Override
    protected int updateSendState(BaseFeedItem feedItem, String account) {
        ContentValues values = new ContentValues();
        List<String> picUrl = feedItem.getPicUrl();
        if (picUrl != null && !picUrl.isEmpty()) {
            values.put("pic_url", picUrl.get(0));
        }

        // The success flag and video URL are written together, so one call records both the
        // outcome and the uploaded location.
        values.put("is_success", feedItem.isSuccess());
        values.put("video_url", feedItem.getVideoUrl());

        return YouyueApplication.getInstance().getContentResolver()
                .update(
                        mUri, 
                        values, 
                        "time_stamp =? AND account_id =?",
                        new String[] {String.valueOf(feedItem.getTimestap()) , account});
    }

    @Override
    protected int delete(BaseFeedItem feedItem, String account) {
        // Returns the number of rows removed for this time stamp and account.
        return YouyueApplication.getInstance().getContentResolver()
                .delete(
                        mUri, 
                        "time_stamp =? AND account_id =?",
                        new String[] {String.valueOf(feedItem.getTimestap()) , account});
    }
    
}
