/*
 * Configures BaseFeedDataHelper to fetch and hold one user's feed. It builds GetFeedListOp
 * requests from category 0 with the user id passed in as the list key, and reads from the
 * AnonymousProfileFeedList content URI with feed type 2. New items go to the head of the inherited
 * feedList, and attached pictures and videos are tagged with types 1 and 2. The update and
 * auto-refresh hooks do nothing.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent.AnonymousProfileFeedList;
import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
import com.lenovo.vcs.weaverth.feed.op.GetFeedListOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class AnonymousFeedDataHelper extends BaseFeedDataHelper {

    /**
     * Returned by getListKey, so each GetFeedListOp this helper creates asks for this key's list.
     */
    private String userId2;

    public AnonymousFeedDataHelper(FeedUiHelper uiHelper, YouyueAbstratActivity activity,
            BaseFeedAdapter feedAdapter, String userId2) {
        super(uiHelper, activity, feedAdapter);
        this.userId2 = userId2;
    }

    @Override
    protected IOperation createOperation(IOperation.OperationClass opClass) {
        return new GetFeedListOp(activity, this, false, opClass, getCategory(), getListKey());
    }

    @Override
    protected int getCategory() {
        return 0;
    }

    @Override
    protected void onItemAdded(FeedItem item) {
        // Index 0 puts the newest item first, at the top of the list.
        feedList.add(0, item);
    }

    public void onItemUpdated(FeedItem item) {
    }

    @Override
    protected void attachPic(FeedItem item, PicFileInfo pic) {
        pic.setType(1);
    }

    @Override
    protected void attachVideo(FeedItem item, VideoFileInfo video) {
        video.setType(2);
    }

    public void setAutoRefresh(boolean autoRefresh) {

    }

    @Override
    public Uri getContentUri() {
        return AnonymousProfileFeedList.CONTENT_URI;
    }

    @Override
    protected String getListKey() {
        return userId2;
    }

    @Override
    protected int getFeedType() {
        return 2;
    }

}
