/*
 * Handles the push result of adding a reply to a leave message. postHandle broadcasts the reply's
 * tid, comment id and object id, but only when the reply was written by the account currently
 * signed in; generateTask builds the PushAddMsgReplyTask for a tid.
 */
package com.lenovo.vcs.weaverth.leavemsg.push;

import android.content.Intent;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.leavemsg.task.PushAddMsgReplyTask;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.UpdateVersion;
import com.lenovo.vctl.weaverth.push2.IPushTaskHandler;

public class AddMsgReplyPush implements
        IPushTaskHandler<PushAddMsgReplyTask> {
    @Override
    public void postHandle(Object obj, UpdateVersion updateversion) {
        Log.w("AddCommentPush", "action=  " + obj);
        // A null result is only logged; no account lookup or broadcast happens.
        if(obj!=null){
            AccountServiceImpl impl = new AccountServiceImpl(YouyueApplication.getYouyueAppContext());
            AccountDetailInfo accountinfo = impl.getCurrentAccount();
            String mUserId = accountinfo.getUserId();
            LeaveMsgReply  result = (LeaveMsgReply)obj;
            long  replyuserid = result.getUserid();
            // The account's user id is parsed as a long, so it must be a decimal string; e.g.
            // account "1001" with a reply whose userid is 1001 sends the broadcast, and any other
            // userid sends nothing.
            long  userid = Long.valueOf(mUserId);
            if(userid ==  replyuserid){
                Intent mintent = new Intent("com.lenovo.vcs.weaverth.leavemsg.PUSH_MSGREPLY_PUBLISH_OK");
                mintent.putExtra("tid", result.getTid());
                mintent.putExtra("id", result.getCommentId());
                mintent.putExtra("objid", result.getObjectId());
                YouyueApplication.getYouyueAppContext().sendBroadcast(mintent);
            }
        }
    }

    @Override
    public PushAddMsgReplyTask generateTask(String tid) {
        return new PushAddMsgReplyTask(tid);
    }

}
