/*
 * Posts a reply to a leave message for the current account through AddMsgReplyTask. It stores the
 * server-assigned tid and create time in the local reply table and reports the outcome to the
 * listener with code 11. Each exec makes exactly one report: TIME_LIMITED or -1 from the catch, or
 * 200 or -1 from the finally block.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.db.MsgReplyDBUtil;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.leavemsg.task.AddMsgReplyTask;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class AddMsgReplyOp extends AbstractOp<YouyueAbstratActivity> {

    /**
     * Value passed to the listener when the server rejects the reply with error code ERROR_00304.
     */
    public static final int TIME_LIMITED =99;//两条消息发送频率太高

    LeaveMsgReply mFeedComment;

    ITaskListener mListener;
    /**
     * Passed to AddMsgReplyTask together with the reply.
     */
    private long mUserId;

    public AddMsgReplyOp(YouyueAbstratActivity activity, LeaveMsgReply feedComment,
            ITaskListener listener, long userid) {
        super(activity);
        mFeedComment = feedComment;
        mListener = listener;
        mUserId = userid;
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
        
        AddMsgReplyTask task = new AddMsgReplyTask(getCtx(), accountInfo.getToken(),
                mFeedComment, ApiAction.SHARE_COMMENT_ADD,mUserId);
        boolean processed = false;
        boolean succcess=false;
        try {
            // The first row holds the tid at index 0 and the create time at index 1. A null or
            // empty result leaves succcess false, so the listener gets -1.
            List<String[]> refresh = CommonUtil.runTask(task);
            if (refresh != null && !refresh.isEmpty()) {
                String[] data = refresh.get(0);
                mFeedComment.setTid(data[0]);
                mFeedComment.setCreateAt(Long.valueOf(data[1]));
                MsgReplyDBUtil.insert(FlashContent.LeaveMsgReplys.LEAVEMSG_CONTENT_URI, mFeedComment,
                        accountInfo.getUserId(), activity);
                succcess=true;
            }
        } catch (WeaverException e) {
            if ("ERROR_00304".equals(e.getCode())) {
             
                mListener.OnTaskFinished(11, TIME_LIMITED, mFeedComment);
            } else {
                mListener.OnTaskFinished(11, -1, mFeedComment);
            }
            // Marks the failure as already reported, so the finally block does not send a second
            // result.
            processed = true;
        } finally {
            if(!processed){
                mListener.OnTaskFinished(11, succcess?200:-1, mFeedComment);
            }
        }

    }

}
