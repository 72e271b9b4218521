/*
 * Reads up to 20 of the current account's stored leave messages for one uid, attaches their stored
 * replies, and reports the list to the listener with code 4. No network request is made, and
 * networkHint returns false. Rows are sorted by success flag and then by newest create time, with
 * the limit appended to the sort clause.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.db.LeaveMsgCommonDBUtils;
import com.lenovo.vcs.weaverth.leavemsg.db.LeaveMsgDBUtil;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMessage;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.HashMap;
import java.util.List;

public class GetLeaveMsgFromDBOP extends AbstractCtxOp<Context> {

    private ITaskListener mListener;
    /**
     * Selects whose messages are read; it is matched against the uid column together with the
     * current account's id.
     */
    private long uid;

    public GetLeaveMsgFromDBOP(Context activity, ITaskListener listener, long uid) {

        super(activity);
        mListener = listener;
        this.uid = uid;
    }

    @Override
    public boolean networkHint() {
        return false;

    }

    @Override
    protected void exec() throws Exception {
        // The account is read through the application context, not through the context given to
        // this op.
        AccountServiceImpl accountService = new AccountServiceImpl(YouyueApplication.getYouyueAppContext());
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();
        List<LeaveMessage> messages;
        // Example of the ordering: a row with is_success 1 comes before any row with 0, and rows
        // with equal flags are ordered newest first.
        messages = LeaveMsgDBUtil.query(activity, null,
                "account_id =? AND uid =?", new String[]{
                        accountInfo.getUserId(), String.valueOf(uid)
                }, "is_success DESC, create_time DESC LIMIT 20", FlashContent.LeaveMsgList.LEAVEMSG__CONTENT_URI);
        // objId[i] holds the object id of messages.get(i); an empty result gives a zero-length
        // array.
        String[] objId = new String[messages.size()];
        HashMap<String, LeaveMessage> msgById = new HashMap<String, LeaveMessage>();
        for (int i = 0; i < objId.length; i++) {
            LeaveMessage message = messages.get(i);
            objId[i] = String.valueOf(message.getObjectId());
            msgById.put(objId[i], message);
        }
        LeaveMsgCommonDBUtils.getCommentListFromDB(FlashContent.LeaveMsgReplys.LEAVEMSG_CONTENT_URI, getCtx(), objId, messages);
        // The listener is called even when the list is empty.
        mListener.OnTaskFinished(4, 0, messages);

    }

    @Override
    protected void op() throws Exception {

    }

    @Override
    public IOperation.OperationClass getOpClass() {

        return IOperation.OperationClass.USER;
    }

}
