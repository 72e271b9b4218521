/*
 * Holds one shared BaseFeedDataHelper for the main feed list, set up with category 1, a null list
 * key, the FeedList content URI and feed type 2. getInstance builds it from the first call whose
 * arguments are all non-null, and later calls return that same object and ignore their arguments.
 * loadUserId clears the instance and destroys it, so the next getInstance builds a new one. On top
 * of the base event handling, it takes rows read from the database when nothing is shown yet and
 * redraws on praise updates, both on the main thread.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent.FeedList;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.feed.op.GetFeedListOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class FeedListDataHelper extends BaseFeedDataHelper{
    
    /**
     * Null until the first successful getInstance, and null again after loadUserId.
     */
    private static FeedListDataHelper instance = null;

    private FeedListDataHelper(FeedListUIHelper uiHelper, YouyueAbstratActivity activity,
            BaseFeedAdapter feedAdapter) {
        super(uiHelper, activity, feedAdapter);
    }

    public static FeedListDataHelper getInstance(FeedListUIHelper uiHelper, YouyueAbstratActivity activity,
            BaseFeedAdapter feedAdapter) {
        // The second check inside the lock stops a thread that waited on the lock from replacing
        // an instance another thread has just created.
        if (FeedListDataHelper.instance == null) {
            synchronized (FeedListDataHelper.class) {
                if (FeedListDataHelper.instance == null) {
                    
                    // Nothing is built if any argument is null, and null is returned; a later call
                    // with all arguments set can still create the instance.
                    if (uiHelper == null || activity == null || feedAdapter == null) {
                        return null;
                    }
                    FeedListDataHelper.instance = new FeedListDataHelper(uiHelper, activity, feedAdapter);
                }
            }
        }
        return FeedListDataHelper.instance;
    }
    
    @Override
    protected IOperation createOperation(IOperation.OperationClass opClass) {
        return new GetFeedListOp(activity, this, false, opClass, getCategory(), getListKey());
    }

    public void loadUserId() {
        // Clearing the reference before destroy means the next getInstance builds a fresh helper
        // instead of returning this destroyed one.
        FeedListDataHelper.instance = null;
        super.destroy();
    }

    @Override
    public void onFeedEvent(final int eventCode, final int arg1, final Object arg2) {
        // Events that arrive after destroy are dropped here, before the base class sees them.
        if (!destroyed) {
            super.onFeedEvent(eventCode, arg1, arg2);
            switch (eventCode) {
                case ActionConstants.ACTION_GET_FEEDS_FROM_DB:
                    // Loaded items are only taken over when nothing is shown yet
                    mainHandler.post(new Runnable() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            // Posting to mainHandler runs this check and the list swap on the main
                            // thread. A list that already has items is kept and the database
                            // result is discarded.
                            if (feedList == null || feedList.size() == 0) {
                                if (arg2 != null) {
                                    feedList = (List<FeedItem>) arg2;
                                    refreshUi();
                                }
                            }
                        }
                    });
                    break;
                case ActionConstants.ACTION_UPDATE_USERPRAISE:
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Only the adapter is asked to redraw; feedList itself is not
                            // replaced.
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    
    @Override
    protected int getCategory() {
        return 1;
    }

    @Override
    protected void onItemAdded(FeedItem item) {
        // Index 0 puts the newest item at the top of the list.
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
        return FeedList.CONTENT_URI;
    }

    @Override
    protected String getListKey() {
        // GetFeedListOp is created with a null list key, so only category 1 sets this request
        // apart.
        return null;
    }

    @Override
    protected int getFeedType() {
        return 2;
    }
}
