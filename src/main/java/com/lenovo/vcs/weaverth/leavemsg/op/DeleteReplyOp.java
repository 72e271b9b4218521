/*
 * Deletes a reply to a leave message on the server with DeleteMsgReplyTask, then removes it from
 * the local reply table and reports to the listener with code 21. The finally block sends exactly
 * one report per exec. It sends 200 only when the server returned a non-empty result and the local
 * delete removed at least one row; otherwise it sends -1.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.db.MsgReplyDBUtil;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.leavemsg.task.DeleteMsgReplyTask;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class DeleteReplyOp extends AbstractOp<YouyueAbstratActivity> {

    LeaveMsgReply mFeedComment;

    ITaskListener mListener;

    public DeleteReplyOp(YouyueAbstratActivity activity, LeaveMsgReply feedComment,
            ITaskListener listener) {
        super(activity);
        mFeedComment = feedComment;
        mListener = listener;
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
        DeleteMsgReplyTask task = new DeleteMsgReplyTask(getCtx(), accountInfo.getToken(),
                mFeedComment, ApiAction.SHARE_COMMENT_DEL);
        boolean succcess = false;
        try {
            // A null or empty result skips the local delete and leaves succcess false.
            List<Integer> refresh = CommonUtil.runTask(task);
            if (refresh != null && !refresh.isEmpty()) {
                int data = MsgReplyDBUtil.delete(FlashContent.LeaveMsgReplys.LEAVEMSG_CONTENT_URI, mFeedComment,
                        activity);
                // Success is judged by the local row count, so a server success with no matching
                // local row still reports -1.
                if (data > 0) {
                    succcess = true;
                } else {
                    succcess = false;
                }

            }
        } catch (WeaverException e) {
            // The exception is only printed; the finally block then reports -1.
            e.printStackTrace();
        } finally {
            mListener.OnTaskFinished(21, 
                    succcess ? 200 : -1, mFeedComment);
        }

    }

}
