/*
 * Removes a leave message that failed to send from the local list only, with no server call, and
 * reports code 10 with value 0 to the listener.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class DeleteSendFailedLeaveMsgOp extends AbstractOp<YouyueAbstratActivity> {

    ITaskListener mListener;

    LeaveMessage mFeedItem;

    public DeleteSendFailedLeaveMsgOp(YouyueAbstratActivity activity, ITaskListener listener,
            LeaveMessage feedItem) {
        super(activity);
        mListener = listener;
        mFeedItem = feedItem;
    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    protected void op() throws Exception {

    }

    @Override
    protected void exec() throws Exception {
        AccountServiceImpl accountService = new AccountServiceImpl(activity);
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        // The row is matched by the item's time stamp and uid together with the current account
        // id. The delete count is not read, so the listener gets 0 whether or not any row matched.
        activity.getContentResolver().delete(
                FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI,
                "time_stamp =? AND account_id =? AND uid =?",
                new String[] {
                        String.valueOf(mFeedItem.getTimestap()),
                        accountInfo.getUserId(),String.valueOf(mFeedItem.getUid())
                });
            mListener.OnTaskFinished(10, 0,  mFeedItem);
        

    }

    /**
     * exec makes no network request, and this returns false for the network hint.
     */
    @Override
    public boolean networkHint() {
        return false;
    }

}
