/*
 * Supplies the anonymous-feed details that BaseFeedDataHelper asks for: the anonymous feed list
 * content URI, a from value of 2, type 600 for feeds and their video and picture info, and
 * GetAnonFeedOp as the list operation. OnTaskFinished lets the base class handle each result
 * first. Then action 4 fills an empty list with the result, and action 8 refreshes the adapter,
 * both posted through mHandler. addNewFeed, updateId and the action 4 branch all work on mData,
 * the same list handed to the adapter.
 */
package com.lenovo.vcs.weaverth.anon;

import android.net.Uri;

import com.lenovo.vcs.weaverth.anon.op.GetAnonFeedOp;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class AnonListActivityDataHelper extends BaseFeedDataHelper {
    public static final String FILE_PATH = "/weaver/videosms/";

    public AnonListActivityDataHelper(AnonListUIHelper activity, YouyueAbstratActivity context,
                                      BaseFeedAdapter adapter) {
        super(activity, context, adapter);
    }

    @Override
    public void OnTaskFinished(final int action, int responseCode, final Object result) {
        // Once the helper is destroyed, results are dropped before the base class sees them.
        if (mIsDestory) {
            return;
        }
        super.OnTaskFinished(action, responseCode, result);
        switch (action) {
        case 4: {
            // The list and adapter are changed only inside the runnable posted to mHandler, not on
            // the thread that delivered the result.
            mHandler.post(new Runnable() {
                public void run() {
                    // The result is used only when nothing is loaded yet, so a list already on
                    // screen is not replaced. It is cast to List<FeedItem> without a check.
                    if (mData == null || mData.size() == 0) {
                        if (null != result) {
                            mData = (List<FeedItem>)result;
                            mAdapter.setData(mData);
                            // Comment and share counts for the new items are fetched on a fresh
                            // thread, keeping that work off mHandler.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    getCommentAndShareCount((List<FeedItem>)result, false, true);
                                }
                            }).start();
                        }
                    }
                }
            });
            break;
        }

        case 8: {
            mHandler.post(new Runnable() {
                public void run() {
                    // Action 8 brings no new data here, so redrawing the current rows is all that
                    // happens.
                    mAdapter.notifyDataSetChanged();
                }
            });

            break;
        }

        }
    }

    @Override
    protected Uri getDbUri() {
        return FlashContent.AnonymousFeedList.CONTENT_URI;
    }

    @Override
    protected int getFrom() {
        return 2;
    }

    @Override
    protected void addNewFeed(FeedItem feed) {
        // New feeds go to index 0, the top of the list the adapter shows.
        mData.add(0, feed);
    }

    @Override
    protected String getProfileUserid() {
        return null;
    }

    @Override
    protected int getType() {
        return 600;
    }

    @Override
    protected IOperation getFeedListOp(IOperation.OperationClass opclazz) {
        GetAnonFeedOp getFeedListOp = new GetAnonFeedOp(mContext, this,
                false, opclazz, getFrom(), getProfileUserid());
        return getFeedListOp;
    }

    @Override
    protected void fillVideoSubInfo(FeedItem feed, VideoFileInfo videoFileInfo) {
        videoFileInfo.setType(600);
    }

    @Override
    protected void fillPicSubInfo(FeedItem feed, PicFileInfo picFileInfo) {
        picFileInfo.setType(600);
    }

    @Override
    protected void updateId(final FeedItem data) {
        // Matching is by reference, so only the very FeedItem instance that was added is marked as
        // sent by this user. The loop stops at the first hit.
        for (int i = 0; i < mData.size(); i++) {
            final FeedItem item = mData.get(i);
            // The index is copied into a final local so the posted runnable reports the row where
            // the item was found.
            final int position = i;
            if (item == data) {
                item.setSendByMe(1);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mBaseViewHelper.publishAnoFeedSuccess(item, position);
                    }
                });

                break;
            }
        }

    }

    @Override
    public void getMoreFeeds() {
        // Differs from getFeedListOp by passing true and a fixed USER class, and is submitted to
        // ViewDealer at once rather than returned.
        GetAnonFeedOp getFeedListOp = new GetAnonFeedOp(mContext, this,
                true, IOperation.OperationClass.USER, getFrom(), getProfileUserid());
        ViewDealer.getVD().submit(getFeedListOp);
    }
}
