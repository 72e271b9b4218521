package com.lenovo.vcs.weaverth.anon.mymsg;

import android.net.Uri;

import com.lenovo.vcs.weaverth.anon.op.GetAnonFeedOp;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.feed.FeedUiHelper;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

/**
 * Feed data helper for the user's own anonymous posts, backed by the AnonymousProfileFeedList
 * content URI.
 */
public class MyAnonFeedHelper extends BaseFeedDataHelper {

    public MyAnonFeedHelper(FeedUiHelper parent, YouyueAbstratActivity context,
            BaseFeedAdapter adapter) {
        super(parent, context, adapter);
    }

    /**
     * Loads the user's own anonymous posts from the server, as a pull to refresh does.
     */
    public void loadUserId() {
        // Takes no id: the request that createOperation builds always passes a null user id, so
        // this always loads the caller's own list.
        loadFeeds();
    }

    @Override
    protected IOperation createOperation(IOperation.OperationClass opClass) {
        // Source 3 asks for the caller's own list; a null user id queries without a profile user.
        return new GetAnonFeedOp(activity, this, false, opClass, getCategory(), null);
    }

    @Override
    protected int getCategory() {
        // createOperation sends this value as the request's source, so changing it changes which
        // list the server returns.
        return 3;
    }

    @Override
    protected void onItemAdded(FeedItem feedItem) {
        // New feeds go to the head of the list, so the newest post shows first.
        feedList.add(0, feedItem);
    }

    @Override
    protected void attachPic(FeedItem message, PicFileInfo picInfo) {
        // Pictures and videos get the same type 600 that getFeedType returns, which ties their
        // attachments to this feed type.
        picInfo.setType(600);
    }

    @Override
    protected void attachVideo(FeedItem message, VideoFileInfo info) {
        info.setType(600);
    }

    @Override
    public Uri getContentUri() {
        return FlashContent.AnonymousProfileFeedList.CONTENT_URI;
    }

    @Override
    protected int getFeedType() {
        // Must match the type set in attachPic and attachVideo.
        return 600;
    }

    @Override
    protected String getListKey() {
        return null;
    }
}
