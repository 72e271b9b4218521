/*
 * Loads and tracks anonymous feed lists in three sort orders, with one lazily created helper per
 * order held in static fields. The sort type fixed at construction (2, 10 or 11) selects the feed
 * type, the content URI and the sortType passed to each GetAnonFeedOp. Feed events arrive through
 * onFeedEvent, which lets the base class handle them first and then, on the main thread, either
 * fills an empty list from database results or redraws the adapter. Refreshes build an operation
 * and submit it to ViewDealer, and new or sent items are applied to the shared feedList.
 */
package com.lenovo.vcs.weaverth.anon;

import android.net.Uri;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vcs.weaverth.anon.op.GetAnonFeedOp;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cache.FlashContent.AnonFeedListHot;
import com.lenovo.vcs.weaverth.cache.FlashContent.AnonFeedListRandom;
import com.lenovo.vcs.weaverth.cache.FlashContent.AnonymousFeedList;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.BaseFeedAdapter;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.model.PicFileInfo;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;

public class AnonListDataHelper extends BaseFeedDataHelper {

    /**
     * Once created, each of the three instances stays in its field for the life of the process;
     * later getter calls ignore their arguments and return it.
     */
    private static AnonListDataHelper defaultInstance = null;

    private static AnonListDataHelper hotInstance = null;

    private static AnonListDataHelper randomInstance = null;

    private int sortType; //DEFAULT 2, HOT 10, RANDOM 11;

    @Override
    protected IOperation createOperation(IOperation.OperationClass opClass) {
        // Unlike refreshFeeds, this passes false and uses whatever operation class the base class
        // asks for.
        return new GetAnonFeedOp(activity, this, false, opClass, sortType, getListKey(),
                FeedDataManager.UNSET_TYPE);
    }

    private AnonListDataHelper(AnonListUIHelper uiHelper, YouyueAbstratActivity activity,
            BaseFeedAdapter adapter, int sortType) {
        super(uiHelper, activity, adapter);
        this.sortType = sortType;
        Log.d("AnonListActivityDataHelper", "sortType " + sortType);
    }

    /**
     * Returns whichever instance matches FeedDataManager.DEFAULT_TYPE, or null when that instance
     * has not been created yet or the value is none of 2, 10 and 11.
     */
    public static AnonListDataHelper loadUserId() {
        AnonListDataHelper instance = null;
        switch(FeedDataManager.DEFAULT_TYPE){
            case 2:
                instance = defaultInstance;
                break;
            case 10:
                instance = hotInstance;
                break;
            case 11:
                instance = randomInstance;
                break;
        }
        return instance;
    }

    public static AnonListDataHelper getDefault(AnonListUIHelper uiHelper, YouyueAbstratActivity activity,
            BaseFeedAdapter adapter) {

        // Double-checked creation: the inner check under the class lock stops two threads from
        // both building an instance. If any argument is null, null is returned and nothing is
        // cached, so a later call with all three arguments can still create the instance.
        if (defaultInstance == null) {
            synchronized (AnonListDataHelper.class) {
                if (defaultInstance == null) {
                    if(uiHelper != null && activity != null && adapter != null){
                        defaultInstance = new AnonListDataHelper(uiHelper, activity, adapter, 2);
                    } else {
                        return null;
                    }
                }
            }
        }
        return defaultInstance;
    }

    public static AnonListDataHelper getHot(AnonListUIHelper uiHelper, YouyueAbstratActivity activity,
            BaseFeedAdapter adapter) {

        // Same creation scheme as getDefault, with sort type 10.
        if (hotInstance == null) {
            synchronized (AnonListDataHelper.class) {
                if (hotInstance == null) {
                    if(uiHelper != null && activity != null && adapter != null){
                        hotInstance = new AnonListDataHelper(uiHelper, activity, adapter, 10);
                    } else {
                        return null;
                    }
                }
            }
        }
        return hotInstance;
    }

    public static AnonListDataHelper getRandom(AnonListUIHelper uiHelper, YouyueAbstratActivity activity,
            BaseFeedAdapter adapter) {

        // Same creation scheme as getDefault, with sort type 11.
        if (randomInstance == null) {
            synchronized (AnonListDataHelper.class) {
                if (randomInstance == null) {
                    if(uiHelper != null && activity != null && adapter != null){
                        randomInstance = new AnonListDataHelper(uiHelper, activity, adapter, 11);
                    } else {
                        return null;
                    }
                }
            }
        }
        return randomInstance;
    }

    @Override
    public void onFeedEvent(int eventCode, int feedId, final Object data) {
        // Events that arrive after destruction are dropped before the base class sees them.
        if (destroyed) {
            return;
        }
        super.onFeedEvent(eventCode, feedId, data);

        switch (eventCode) {
            case ActionConstants.ACTION_GET_FEEDS_FROM_DB: {
                // feed list loaded from the database
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Database results fill the list only while it is empty, so they never
                        // replace items already loaded; the list is adopted by reference and
                        // handed to the adapter at once.
                        if (feedList == null || feedList.size() == 0) {
                            if (data != null) {
                                feedList = (List<FeedItem>) data;
                                adapter.setFeedItems(feedList);
                                // onFeedsLoaded runs on a new background thread so the main thread
                                // is not blocked, and it receives the same list the adapter now
                                // holds.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        onFeedsLoaded((List<FeedItem>) data, false, true);
                                    }
                                }).start();
                            }
                        }

                    }
                });
                break;
            }

            case ActionConstants.ACTION_UPDATE_USERPRAISE: {
                // feed loading finished
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Posted to the main thread because notifyDataSetChanged redraws list
                        // views.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onItemAdded(FeedItem item) {
        // New items go to index 0, so the list stays newest first.
        feedList.add(0, item);
    }

    public void onItemClicked(FeedItem item) {

    }

    @Override
    protected int getCategory() {
        return sortType;
    }

    public void onItemUpdated(FeedItem item, int opcode) {
        adapter.setFeedItems(feedList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void attachPic(FeedItem item, PicFileInfo picInfo) {
        // Every picture gets type 600 whatever the sort order, unlike getFeedType.
        picInfo.setType(600);
    }

    @Override
    protected int getFeedType() {
        int type = 600;
        // Maps the sort type to a feed type: 2 to 600, 10 to 601, 11 to 602; any other value keeps
        // 600.
        if(sortType == 2) {
            type = 600;
        } else if(sortType == 10) {
            type = 601;
        } else if(sortType == 11) {
            type = 602;
        }
        return type;
    }

    @Override
    protected String getListKey() {
        return null;
    }

    public void setRefreshing(boolean refreshing) {

    }

    @Override
    protected void onItemSent(FeedItem item) {
        // Matches by reference, marks the first match as sent by this user, and posts its index to
        // the UI listener on the main thread; an item not in the list changes nothing.
        for (int i = 0; i < feedList.size(); i++) {
            FeedItem fItem = feedList.get(i);
            if (fItem == item) {
                fItem.setSendByMe(1);

                final int position = i;
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        uiListener.updateItemProgress(fItem, position);
                    }
                });
                break;
            }
        }
    }

    @Override
    public Uri getContentUri() {
        Uri uri = null;
        // Unknown sort types fall back to the default list URI.
        if(sortType == 2) {
            uri = FlashContent.AnonymousFeedList.CONTENT_URI;
        } else if(sortType == 10){
            uri = FlashContent.AnonFeedListHot.CONTENT_URI;
        } else if(sortType == 11){
            uri = FlashContent.AnonFeedListRandom.CONTENT_URI;
        } else {
            uri = FlashContent.AnonymousFeedList.CONTENT_URI;
        }
        return uri;
    }

    @Override
    public void refreshFeeds() {
        // Passes true and the USER operation class, then queues the operation on ViewDealer
        // instead of running it here.
        GetAnonFeedOp op = new GetAnonFeedOp(activity, this, true, IOperation.OperationClass.USER, sortType,
                getListKey(), FeedDataManager.UNSET_TYPE);
        ViewDealer.getVD().submit(op);
    }

    @Override
    protected void attachVideo(FeedItem item, VideoFileInfo videoInfo) {
        // Same fixed type as attachPic.
        videoInfo.setType(600);
    }

}
