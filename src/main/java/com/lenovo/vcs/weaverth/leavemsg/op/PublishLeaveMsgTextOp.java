/*
 * Sends a text leave message to the server and records the outcome in the message's success flag:
 * 0 when no error code came back, 1 when there was an error code or a WeaverException was thrown.
 * Status is 1 for the error code ERROR_00005 and 0 otherwise. The finally block reports the
 * message with code 9 when mIsTrans is set, and otherwise with code 3. Only in the code-3 branch,
 * and only when mFrom is 19, is the message also written to the local table.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.db.LeaveMsgDBUtil;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.leavemsg.task.PublishLeaveMsgTask;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.PhoneAccountUtil2;
import com.lenovo.vcs.weaverth.util.ProfileUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class PublishLeaveMsgTextOp extends AbstractCtxOp<Context> {

    private LeaveMessage mFeed;
    private ITaskListener mListener;
    private int mType;
    /**
     * Compared with 20 to send the profile broadcast and with 19 to save locally.
     */
    private int mFrom;
    private boolean mIsTrans;
    private boolean mIsResend;
    /**
     * Stored by the constructor but not read anywhere in this op.
     */
    private long mOldObjid;

    public PublishLeaveMsgTextOp(Context activity, LeaveMessage feed, ITaskListener listener, int type,
            boolean isTrans, boolean isResend, int from, long oldObjectid) {
        super(activity);
        mFeed = feed;
        mListener = listener;
        mType = type;
        mIsTrans = isTrans;
        mIsResend = isResend;
        mFrom = from;
        mOldObjid = oldObjectid;

    }

    @Override
    protected void exec() throws Exception {
        AccountDetailInfo account = new PhoneAccountUtil2(activity).getAccount();
        PublishLeaveMsgTask addFeedTask =
                new PublishLeaveMsgTask(activity, account.getToken(), mFeed, ApiAction.TIP_TEXT_ADD, mType);
        int status = 0;
        try {
            // The user id and category 2 are set on the message before the task runs. A
            // non-numeric user id makes parseLong throw an exception that is not a
            // WeaverException; it skips the flag update, still runs finally, and then propagates.
            mFeed.setUserId(Long.parseLong(account.getUserId()));
            mFeed.setCategory(2);
            addFeedTask.run();
            
            
            // The outcome is read back from the message's error code after the task has run.
            if (!TextUtils.isEmpty(mFeed.getErrorCode())) {
            	if("ERROR_00005".equals(mFeed.getErrorCode())){
            		status=1;
            		if (mFrom == 20)
                        ProfileUtil.sendProfileSensitiveWordBroadcast(activity);
            	}
            	this.mFeed.setIsSucess(1);
            	
            }
            else
            {
                
            	this.mFeed.setIsSucess(0);
            }
        }catch (WeaverException e) {
			// Applies the same status and flag rules to an error thrown by the task.
			if("ERROR_00005".equals(e.getCode())){
        		status=1;
        		if (mFrom == 20)
                    ProfileUtil.sendProfileSensitiveWordBroadcast(activity);
        	}
        	this.mFeed.setIsSucess(1);
			
		} finally {
            // Runs on every path, so the listener hears about success, reported errors and
            // WeaverException alike.
            if (mIsTrans) {
                mListener.OnTaskFinished(9, status, mFeed);
            } else {
                mListener.OnTaskFinished(3, status, mFeed);
                if(mFrom==19){
                    if (mIsResend) {
                        // A resend matches the existing row by time stamp, so that row is
                        // overwritten and no second row is added.
                        LeaveMsgDBUtil.update(YouyueApplication.getYouyueAppContext(), mFeed,
                                "time_stamp =?",
                                new String[]{
                                    String.valueOf(mFeed.getTimestap())
                                }, FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI);
                    } else {
                        LeaveMsgDBUtil.insert(YouyueApplication.getYouyueAppContext(), mFeed,
                                FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI);
                    }
                }
            }
        }

    }

    @Override
    protected void op() throws Exception {

    }

    @Override
    public IOperation.OperationClass getOpClass() {

        return IOperation.OperationClass.USER;
    }

}
