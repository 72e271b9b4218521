/*
 * Publishes a text feed for the current account through PublishFeedTask, sets the feed's success
 * flag, notifies the listener and saves the feed under the given URI. Success is judged from the
 * error code the task leaves on the feed, or from a thrown WeaverException. In every case the
 * finally block reports the feed and stores it, either inserting a new row or, on resend, updating
 * the row with the same time stamp.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.comment.FeedStore;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.parse.task.PublishFeedTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class PublishFeedTextOp extends AbstractCtxOp<Context> {

	private static final String TAG = "PublishFeedTextOp";
	
	private FeedItem mFeed;
	
	private FeedEventListener mListener;
	
	private boolean mIsResend;
	
	private int mFrom;
	
	private Uri mUri;
	
	public PublishFeedTextOp(Context activity, FeedItem feed, FeedEventListener listener, 
			boolean isResend, int from, Uri uri) {
		super(activity);
		mFeed = feed;
		mListener = listener;
		mIsResend = isResend;
		mFrom = from;
		mUri = uri;
	}

	@Override
	protected void exec() {
		AccountTokenHelper operation = new AccountTokenHelper(activity);
		AccountDetailInfo account = operation.getCurrentAccount();
		PublishFeedTask task = new PublishFeedTask(activity, account.getToken(), mFeed, ApiAction.ANO_PUBLISH_TEXT);
		int code = 0;
		try {
			// A non-numeric user id throws NumberFormatException, which the catch below does not
			// handle. The finally block still reports and saves the feed, and the exception then
			// propagates.
			mFeed.setUserId(Long.parseLong(account.getUserId()));
			task.run();
			if (!TextUtils.isEmpty(mFeed.getErrorCode())) {
				// Only ERROR_00005 yields result code 1. Any other error code leaves the code at
				// 0, even though the feed is marked as failed.
				if ("ERROR_00005".equals(mFeed.getErrorCode())) {
					code = 1;
				}
				// 1: failed, 0: succeeded
				mFeed.setIsSucess(1);
			} else {
				mFeed.setIsSucess(0);
			}
		} catch (WeaverException e) {
			if ("ERROR_00005".equals(e.getErrorCode())) {
				code = 1;
			}
			mFeed.setIsSucess(1);
		} finally {
			// The listener is notified before the feed is written to the database.
			mListener.onFeedEvent(ActionConstants.ACTION_PUBLISH_FEED, code, mFeed);
			if (mIsResend) {
				// On resend, the existing row is found by the feed's time stamp, not by tid.
				FeedStore.update2(YouyueApplication.getInstance(), mFeed, "time_stamp =?", new String[] {String.valueOf(mFeed.getTimestap())}, mUri);
			} else {
				FeedStore.insert2(YouyueApplication.getInstance(), mFeed, mUri);
			}
			Log.d(TAG, " tid = " + mFeed.getTid());
		}
	}

	@Override
	protected void op() {
		
	}

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }

}
