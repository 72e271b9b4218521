/*
 * Specializes the shared feed data helper for the current user's own anonymous posts. Its
 * overrides supply the source code 3, the anonymous profile feed table's content URI, the item
 * type 600 stamped on video and picture info, and GetAnonFeedOp operations for loading and paging.
 * New items are put at the head of the list. No profile user id is supplied, so every operation is
 * built with null for it.
 */
package com.lenovo.vcs.weaverth.anon.mymsg;

import android.net.Uri;

import com.lenovo.vcs.weaverth.anon.op.GetAnonFeedOp;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.feed.BaseFeedUiHelper;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

public class MyAnonDataHelper extends BaseFeedDataHelper {

    public MyAnonDataHelper(BaseFeedUiHelper parent, YouyueAbstratActivity context,
            BaseFeedAdapter adapter) {
        super(parent, context, adapter);
    }

    @Override
    protected int getFrom() {
        return 3;
    }

    @Override
    protected Uri getDbUri() {
        return FlashContent.AnonymousProfileFeedList.CONTENT_URI;
    }

    /**
     * Inserting at index 0 keeps the newest feed first in mData.
     */
    @Override
    protected void addNewFeed(FeedItem feedItem) {
        mData.add(0, feedItem);
    }

    @Override
    protected int getType() {
        return 600;
    }

    @Override
    protected IOperation getFeedListOp(IOperation.OperationClass opclazz) {
        // The third argument is false here and true in getMoreFeeds; the caller picks the
        // operation class here, while paging always uses USER.
        GetAnonFeedOp getFeedListOp = new GetAnonFeedOp(mContext, this, false, opclazz, getFrom(),
                getProfileUserid());
        return getFeedListOp;
    }

    @Override
    public void getMoreFeeds() {
        GetAnonFeedOp getFeedListOp = new GetAnonFeedOp(mContext, this, true,
                IOperation.OperationClass.USER, getFrom(), getProfileUserid());
        // The paging operation is submitted straight away instead of being returned, with this
        // helper as its second argument.
        ViewDealer.getVD().submit(getFeedListOp);
    }

    @Override
    protected void fillVideoSubInfo(FeedItem message, VideoFileInfo info) {
        info.setType(600);
    }

    @Override
    protected void fillPicSubInfo(FeedItem message, PicFileInfo picInfo) {
        picInfo.setType(600);
    }

    @Override
    protected String getProfileUserid() {
        // Null here means both GetAnonFeedOp constructions receive no profile user id.
        return null;
    }
}
