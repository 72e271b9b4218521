/*
 * Shares a feed item and reports the outcome back to the Activity that started it. exec gets the
 * current account, builds a PublishFeedTask for that account's token with ApiAction.SHARE_TEXT_ADD
 * and the given type, and runs it on the calling thread. It then reads the outcome from the feed's
 * error code and stores it in mShareResult. op turns that value into a "shareResult" extra, sets
 * the Activity result and finishes the Activity. mShareResult is the only state the two methods
 * share.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.parse.task.PublishFeedTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class ShareFriendFeedOp extends AbstractCtxOp<Context> {
    private static final String TAG = "ShareFriendFeedOp";

    private Activity mActivity;

    private FeedItem mFeed;
    private int mType;
    /**
     * Holds 1 for success, 2 for the "ERROR_00005" code, or 3 for any other failure. It starts at
     * 3, so op reports failure if exec never changed it.
     */
    private int mShareResult = 3;

    public ShareFriendFeedOp(Activity activity, final FeedItem feed, final int type) {
        super(activity);
        mActivity = activity;
        mFeed = feed;
        mType = type;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    protected void exec() throws Exception {
        try {
            Log.d(TAG, "exec");
            // Uses the superclass's activity field, not mActivity. A null account or token makes a
            // call below throw, and the catch turns that into result 3.
            AccountDetailInfo account = new PhoneAccountUtil2(activity).getAccount();
            PublishFeedTask addFeedTask = new PublishFeedTask(activity, account.getToken(), mFeed,
                    ApiAction.SHARE_TEXT_ADD, mType);
            // The user id is parsed as a long before the task runs; a non-numeric id throws
            // NumberFormatException, which is caught below.
            mFeed.setUserId(Long.parseLong(account.getUserId()));
            addFeedTask.run();

            // The task reports failure through the feed's error code, so an empty code means the
            // share succeeded.
            if (!TextUtils.isEmpty(mFeed.getErrorCode())) {
                // Unlike the other failure branch, this branch leaves the feed's success flag
                // unchanged.
                if ("ERROR_00005".equals(mFeed.getErrorCode())) {
                    mShareResult = 2;
                    Log.w(TAG,
                            "share friend feed fail because of sensitive word.");
                } else {
                    mFeed.setIsSucess(0);
                    mShareResult = 3;
                    Log.w(TAG,
                            "share friend feed fail, errorCode:" + mFeed.getErrorCode());
                }
            } else {
                mFeed.setIsSucess(1);
                mShareResult = 1;
                Log.i(TAG, "share friend feed success.");
            }

        } catch (Exception ex) {
            mFeed.setIsSucess(0);
            mShareResult = 3;
            Log.w(TAG,
                    "share friend feed fail.", ex);
        }

    }

    @Override
    protected void op() throws Exception {
        Log.d(TAG, "op");
        Intent it = new Intent();
        // Values other than 1 or 2 map to 3, so the extra is always 1, 2 or 3.
        if (mShareResult == 1) {
            it.putExtra("shareResult", 1);
        } else if (mShareResult == 2) {
            it.putExtra("shareResult", 2);
        } else {
            it.putExtra("shareResult", 3);
        }

        // The result code is always 100 whatever the outcome; callers tell success from failure by
        // the extra, then the Activity is closed.
        mActivity.setResult(100, it);

        mActivity.finish();
    }
}
