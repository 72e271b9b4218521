/*
 * Deletes a leave message on the server with DeleteLeaveMsgTask, then removes the matching local
 * row for the current account and reports to the listener with code 5. The listener gets 200 only
 * when the first result value is 200. A null, empty or other result gives 201 and leaves the local
 * row untouched.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.task.DeleteLeaveMsgTask;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class DeleteLeaveMsgOp extends AbstractCtxOp<Context> {
    /**
     * Id sent to the server and matched against the feed_id column of the local delete.
     */
    private long mId;

    private long mObjid;

    ITaskListener mListener;

    public DeleteLeaveMsgOp(Context activity, long id, ITaskListener listener, long objid) {
        super(activity);
        mId = id;
        mListener = listener;
        mObjid = objid;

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

        String token = accountInfo.getToken();

        DeleteLeaveMsgTask task = new DeleteLeaveMsgTask(activity, token, mId,
                ApiAction.TIP_REMOVE);

        // Exceptions from run are not caught here, so they leave exec without any listener report.
        List<Integer> result = task.run();
        if (result == null || result.size() == 0) {
            mListener.OnTaskFinished(5, 201, mId);
        } else {
            // The local row is removed only after the server confirms, so a failed server call
            // never deletes the cached row.
            if (result.get(0) == 200) {
                activity.getContentResolver().delete(
                        FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI,
                        "feed_id =? AND account_id =?",
                        new String[] {
                                String.valueOf(mId), accountInfo.getUserId()
                        });
                // The server delete decides the result, whether or not a local row matched.
                mListener.OnTaskFinished(5, 200, mId);
            } else {
                mListener.OnTaskFinished(5, 201, mId);
            }

        }

    }

}
