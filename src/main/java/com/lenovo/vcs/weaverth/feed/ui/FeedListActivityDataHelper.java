/*
 * Supplies the feed-list screen's settings to the shared feed data helper: the feed-list content
 * URI for cached feeds, a source value of 1, no profile user id, and the type values written onto
 * video and picture attachments. OnTaskFinished lets the base class handle each result first. For
 * action 4 it then fills an empty list from the result on the handler and fetches comment and
 * share counts on a new thread. For action 8 it refreshes the adapter.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.feed.op.GetFeedListOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class FeedListActivityDataHelper extends BaseFeedDataHelper {
    public final static String FILE_PATH = "/weaver/videosms/";

    public FeedListActivityDataHelper(FeedListUIHelper Activity, YouyueAbstratActivity context, BaseFeedAdapter adapter) {
        super(Activity, context, adapter);
    }

    @Override
    public void OnTaskFinished(int action, int responseCode, Object result) {
        // Once the helper is marked destroyed, results are dropped before the base class or the
        // handler sees them.
        if (mIsDestory) {
            return;
        }
        super.OnTaskFinished(action, responseCode, result);
        switch (action) {
            case 4:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result of action 4 is used only when the list is still null or
                        // empty, so a list that is already filled is never replaced by it.
                        if ((mData == null) || (mData.size() == 0)) {
                            if (null != result) {
                                mData = (List<FeedItem>) result;
                                notifyAdapterUpdateUI();
                                // Counts are fetched off the handler thread after the adapter has
                                // been told to show the list; the same result list is passed with
                                // false and true.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCommentAndShareCount((List<FeedItem>) result, false, true);
                                    }
                                }).start();
                            }
                        }
                    }
                });
                break;
            case 8:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    @Override
    protected Uri getDbUri() {
        return FlashContent.FeedList.CONTENT_URI;
    }

    @Override
    protected int getFrom() {
        return 1;
    }

    @Override
    protected void addNewFeed(FeedItem feed) {
        // Index 0 puts a newly added feed at the top of the list rather than after the loaded
        // ones.
        mData.add(0, feed);
    }

    @Override
    protected String getProfileUserid() {
        return null;
    }

    @Override
    protected int getType() {
        return 2;
    }

    @Override
    protected IOperation getFeedListOp(IOperation.OperationClass opclazz) {
        // The request takes its source and user id from getFrom and getProfileUserid, and this
        // helper is the callback whose OnTaskFinished receives the result.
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
