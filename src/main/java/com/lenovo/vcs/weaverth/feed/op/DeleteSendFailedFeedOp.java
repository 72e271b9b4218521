/*
 * Removes a feed that failed to send from a local table only, without contacting the server, and
 * then notifies the listener with code 0. The table is the feed list unless the four-argument
 * constructor names another URI. networkHint is overridden to return false, which matches the
 * absence of any network call.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.ContentResolver;
import android.net.Uri;

import com.lenovo.vcs.weaverth.cache.FlashContent.FeedList;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class DeleteSendFailedFeedOp  extends AbstractOp<AbstractActivity> {

    FeedEventListener mListener;

    FeedItem mFeedItem;
    /**
     * Every constructor assigns it, so it is never null when exec runs unless a caller passes
     * null.
     */
    private Uri uri = null;

    public DeleteSendFailedFeedOp(AbstractActivity ctx, FeedEventListener listener,
            FeedItem feedItem) {
        super(ctx);

        this.mListener = listener;
        this.mFeedItem = feedItem;
        this.uri = FeedList.CONTENT_URI;
    }
    
    public DeleteSendFailedFeedOp(AbstractActivity ctx, FeedEventListener listener,
            FeedItem feedItem, Uri uri) {
        super(ctx);

        this.mListener = listener;
        this.mFeedItem = feedItem;
        this.uri = uri;
    }

    @Override
    public OperationClass getOpClass() {

        return OperationClass.USER;
    }

    @Override
    public boolean networkHint() {

        return false;
    }

    @Override
    protected void op() {

    }

    @Override
    protected void exec() {
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        int type = mFeedItem.getType();
        ContentResolver contentResolver = activity.getContentResolver();
        // Rows are matched by timestamp and account because an unsent feed has no server id; uri
        // is the feed list table unless the four-argument constructor named another.
        contentResolver.delete(uri, "time_stamp =? AND account_id =?",
                new String[]{String.valueOf(mFeedItem.getTimestap()), accountInfo.getUserId()});
        // The listener receives the feed item itself rather than an id. Code 0 is sent whatever
        // number of rows the delete removed, including none.
        mListener.onFeedEvent(ActionConstants.ACTION_DELETE_SEND_FAILED_FEED, 0, mFeedItem);

    }
}
