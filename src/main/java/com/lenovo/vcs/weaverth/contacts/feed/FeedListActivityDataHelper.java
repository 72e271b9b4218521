/*
 * Keeps the feed list shown by a FeedListViewHelper in step with the server, a local content
 * provider and posts not yet sent. Loads are submitted as operations to ViewDealer, and their
 * results come back through OnTaskFinished, which dispatches on the option ID. List changes and
 * view callbacks are then posted through mHandler, so mData and the adapter are changed on the
 * handler's thread. A pull-down refresh replaces the provider's rows and rebuilds mData, while
 * get-more appends to it. After onDestory, OnTaskFinished returns on entry, and each posted update
 * that changes the list or the adapter checks the flag again.
 */
package com.lenovo.vcs.weaverth.contacts.feed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.contacts.discover.FeedListViewHelper;
import com.lenovo.vcs.weaverth.feed.BaseFeedDataHelper;
import com.lenovo.vcs.weaverth.feed.FeedListAdapter;
import com.lenovo.vcs.weaverth.feed.op.GetFeedListOp;
import com.lenovo.vcs.weaverth.feed.op.GetFeedsFromDB;
import com.lenovo.vcs.weaverth.feed.unread.op.GetNewCommentNotifyOp;
import com.lenovo.vcs.weaverth.feed.util.FeedDBUtil;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedListActivityDataHelper extends BaseFeedDataHelper {

    public static final String FILE_PATH = "/weaver/videosms/";

    /**
     * Set only by onDestory and never cleared here. The task callback and its posted list updates
     * check it before changing mData or mAdapter.
     */
    private boolean mIsDestory;

    /**
     * Construction also submits a GetNewCommentNotifyOp, so each new helper starts one new-comment
     * check.
     */
    public FeedListActivityDataHelper(FeedListViewHelper activity, YouyueAbstratActivity context,
            FeedListAdapter adapter) {
        super(activity, context, adapter);
        GetNewCommentNotifyOp op = new GetNewCommentNotifyOp(mContext);
        ViewDealer.getVD().submit(op);
    }

    /**
     * After this, mData and mAdapter are null. The mIsDestory flag makes later task callbacks, and
     * the updates they have already posted, return early instead of touching them.
     */
    public void onDestory() {
        mIsDestory = true;
        unRegisterReceiver();
        mAdapter = null;
        mData.clear();
        mData = null;

    }

    /**
     * Runs the base handling first, then routes by option ID: 1 to the refresh handler, 2 to the
     * get-more handler, 4 to a first fill of the list and 7 to a plain redraw. Other IDs get only
     * the base handling.
     */
    @Override
    public void OnTaskFinished(int optionID, final int responseCode, final Object result) {
        if (mIsDestory) {
            return;
        }
        super.OnTaskFinished(optionID, responseCode, result);
        switch (optionID) {
            case 1:
                handlePulldownRefreshResult(result, responseCode);
                break;

            case 4:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsDestory) {
                            return;
                        }
                        // The option-4 list is taken only when nothing is shown yet, so it never
                        // replaces data already loaded, for example by a refresh that finished
                        // first.
                        if ((mData == null || mData.size() == 0) && result != null) {
                            mData = (List<FeedItem>) result;
                            mAdapter.setData(mData);
                        }
                    }
                });
                break;

            case 2:
                handleGetMoreResult(result);
                break;

            case 7:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsDestory) {
                            return;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Does the provider work directly and posts only the list rebuild and the view updates to
     * mHandler.
     */
    private void handlePulldownRefreshResult(Object result, final int responseCode) {
        final List<FeedItem> data;
        if (result != null) {
            data = (List<FeedItem>) result;

            final AccountServiceImpl accountService = new AccountServiceImpl(
                    YouyueApplication.getYouyueAppContext());
            final AccountDetailInfo accountInfo = accountService
                    .getCurrentAccount();
            ContentResolver resolver = mContext.getContentResolver();
            // For the current account, rows whose is_success is not 1 are deleted, and the rows
            // with 1 are read back newest first. Both steps run before the fresh server items are
            // inserted, so list holds only rows that were stored earlier.
            resolver.delete(FlashContent.FeedList.CONTENT_URI,
                    "is_success !=? AND account_id =?",
                    new String[] { String.valueOf(1),
                            accountInfo.getUserId() });
            final List<FeedItem> list = FeedDBUtil
                    .query(mContext, null, "is_success =? AND account_id =?",
                            new String[] { String.valueOf(1),
                                    accountInfo.getUserId() }, "time_stamp DESC");
            FeedDBUtil.insert(mContext, data);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsDestory) {
                        return;
                    }
                    // At most the first 3 fresh items are checked against unsent posts. With only
                    // 2 fresh items the bound drops to 2, so data.get never runs past the end.
                    int totalSize = 3;
                    if (mData != null) {
                        mData.clear();
                    }
                    // mData is a copy of the fresh list, so data keeps only the fresh items for
                    // the comparison below.
                    mData = new ArrayList<FeedItem>(data);

                    // After both insertions at index 0 the order is: unsent posts, then the stored
                    // successful rows, then the fresh items.
                    if (list != null && !list.isEmpty()) {
                        mData.addAll(0, list);
                    }
                    // add not send data
                    if (!mNotSendList.isEmpty()) {
                        if (data.size() <= totalSize) {
                            totalSize = data.size();
                        }
                        // An unsent post whose tid matches one of those first fresh items is
                        // dropped from mNotSendList, so it is not shown twice.
                        Iterator<FeedItem> iterator = mNotSendList.iterator();
                        while (iterator.hasNext()) {
                            FeedItem feed = iterator.next();
                            for (int j = 0; j < totalSize; j++) {
                                if (feed.getTid() != null && feed.getTid().equals(data.get(j).getTid())) {
                                    iterator.remove();
                                    mNotSendList.remove(feed);
                                    break;
                                }
                            }
                        }
                        if (!mNotSendList.isEmpty()) {
                            mData.addAll(0, mNotSendList);
                        }
                    }
                    mAdapter.setData(mData);
                }
            });
            // Only a non-null result clears the new-feed state. It does this with a broadcast
            // carrying has_new_feed false and by setting the feed_has_new_feed preference to
            // false.
            Intent intent = new Intent("com.lenovo.vctl.weaverth.action.has.new.feed");
            intent.putExtra("has_new_feed", false);
            mContext.sendBroadcast(intent);
            SharedPreferences preferences = YouyueApplication.getYouyueAppContext()
                    .getSharedPreferences("feed_preference",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("feed_has_new_feed", false);

            editor.apply();

        }

        // Posted whether or not the refresh returned data. endUpdate always runs, and code 900
        // also shows a toast. The refresh counts as failed only when there is no result and
        // nothing is shown. A null result with items still in mData reports success.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (900 == responseCode) {
                    ((FeedListViewHelper) mBaseViewHelper).showToast();
                }

                ((FeedListViewHelper) mBaseViewHelper).endUpdate();
                if (result == null && (mData == null || mData.isEmpty())) {
                    ((FeedListViewHelper) mBaseViewHelper).refreshFail();
                } else {
                    ((FeedListViewHelper) mBaseViewHelper).refreshSuccess();
                }
            }
        });
    }

    /**
     * Reports to getMoreFinish 1 when items were appended, 0 for an empty page and -1 for a null
     * result. For example, a page of 10 items is appended to the end of mData, stored in the
     * provider and reported as 1.
     */
    private void handleGetMoreResult(Object result) {
        final int code;
        final List<FeedItem> data;
        if (result != null) {
            data = (List<FeedItem>) result;
            if (data.size() > 0) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsDestory) {
                            return;
                        }
                        mData.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                });

                FeedDBUtil.insert(mContext, data);
                code = 1;
            } else {
                code = 0;
            }
        } else {
            code = -1;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((FeedListViewHelper) mBaseViewHelper).getMoreFinish(code);
            }
        });
    }

    /**
     * Passes this helper as the listener, so the stored feeds come back through OnTaskFinished.
     */
    public void getFeedsFromDB() {
        GetFeedsFromDB op = new GetFeedsFromDB(mContext, this);
        ViewDealer.getVD().submit(op);
    }

    /**
     * Both branches request from 0 and differ only in operation class: USER when the list already
     * has items, EMERGENCY when it is null or empty. If ViewDealer rejects the operation,
     * endUpdate is posted directly instead of waiting for the result handler.
     */
    public void refreshFeeds() {
        if (mData != null && !mData.isEmpty()) {
            GetFeedListOp getFeedListOp = new GetFeedListOp(mContext, this,
                    0L,
                    IOperation.OperationClass.USER);
            if (!ViewDealer.getVD().submit(getFeedListOp)) {
                // Submit failed, so end update directly.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((FeedListViewHelper) mBaseViewHelper).endUpdate();
                    }
                });
            }
        } else {
            GetFeedListOp getFeedListOp = new GetFeedListOp(mContext, this,
                    0L,
                    IOperation.OperationClass.EMERGENCY);
            if (!ViewDealer.getVD().submit(getFeedListOp)) {
                // Submit failed, so end update directly.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((FeedListViewHelper) mBaseViewHelper).endUpdate();
                    }
                });
            }
        }
    }

    /**
     * Passes 1 where refreshFeeds passes 0, and always uses the USER class.
     */
    public void getMoreFeeds() {
        GetFeedListOp getFeedListOp = new GetFeedListOp(mContext, this, 1L,
                IOperation.OperationClass.USER);
        ViewDealer.getVD().submit(getFeedListOp);
    }

    /**
     * A new-comment count above zero shifts every position by one. For example, index 4 in mData
     * maps to position 5. An item not in mData gives -1, or 0 with the shift.
     */
    public int getPositionOfItem(FeedItem f) {
        if (mAdapter != null && mAdapter.getNewCommentCount() > 0) {
            return mData.indexOf(f) + 1;
        }
        return mData.indexOf(f);
    }

    @Override
    protected int getFrom() {
        return 18;
    }

	/**
	 * New posts go to the top of mData.
	 */
	@Override
	protected void addNewFeed(FeedItem feed) {
		mData.add(0, feed);
	}

     /**
      * Stores the server feed id on the provider row with this tid for the current account.
      */
     @Override
    protected void updateFeedId(String tid, long feedId) {
     
        ContentValues values = new ContentValues();
        values.put("feed_id", feedId);
          AccountServiceImpl accountService = new AccountServiceImpl(mContext);
          AccountDetailInfo accountInfo = accountService.getCurrentAccount();
          mContext.getContentResolver().update(FlashContent.FeedList.CONTENT_URI, values, 
                    "tid =? AND account_id =?", new String[] { tid, accountInfo.getUserId() });
      }
   /**
    * Dropping a failed post from the unsent list keeps a later refresh from putting it back on
    * top.
    */
   @Override
   protected void removeFromNotSendListWhenFail(FeedItem failedFeed) {
           if(mNotSendList!=null && !mNotSendList.isEmpty() && failedFeed!=null){
               mNotSendList.remove(failedFeed);
           }
   }
}
