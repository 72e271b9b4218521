/*
 * Supplies one user's profile feed settings to the shared feed data helper: the anonymous profile
 * feed content URI, a source value of 0, and the user id given at construction. getFeedListOp puts
 * that id into the list request. Video and picture attachments get the same type values as in the
 * feed-list helper.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
import com.lenovo.vcs.weaverth.feed.op.GetFeedListOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class FeedProfileDataHelper extends BaseFeedDataHelper {
    /**
     * Holds the user whose feeds are requested; it is set only in the constructor and returned by
     * getProfileUserid.
     */
    private String mUserId;

    public FeedProfileDataHelper(FeedUiHelper baseFeedUiHelper, YouyueAbstratActivity context,
            BaseFeedAdapter adapter, String userId) {
        super(baseFeedUiHelper, context, adapter);
        mUserId = userId;
    }

    @Override
    protected int getFrom() {
        return 0;
    }

    @Override
    protected Uri getDbUri() {
        return FlashContent.AnonymousProfileFeedList.CONTENT_URI;
    }

    @Override
    protected void addNewFeed(FeedItem feed) {
        // New feeds are inserted at index 0 so they show first.
        mData.add(0, feed);
    }

    @Override
    protected String getProfileUserid() {
        return mUserId;
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected IOperation getFeedListOp(IOperation.OperationClass opclazz) {
        // Unlike the feed-list helper, this request passes the profile's user id rather than null.
        return new GetFeedListOp(mContext, this, false, opclazz, getFrom(), getProfileUserid());
    }

    @Override
    protected void fillVideoSubInfo(FeedItem feed, VideoFileInfo videoFileInfo) {
        videoFileInfo.setType(2);
    }

    @Override
    protected void fillPicSubInfo(FeedItem feed, PicFileInfo picFileInfo) {
        picFileInfo.setType(1);
    }
}
