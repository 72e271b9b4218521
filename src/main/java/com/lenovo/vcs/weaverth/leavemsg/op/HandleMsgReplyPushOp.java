/*
 * Applies a pushed reply id to the stored reply with a matching tid, one second later on a new
 * background thread. exec returns right away, and the database update and listener call (code 12)
 * then run on that handler thread. The op runs in the background class and needs no network, since
 * networkHint returns false.
 */
package com.lenovo.vcs.weaverth.leavemsg.op;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.feed.ITaskListener;
import com.lenovo.vcs.weaverth.leavemsg.mode.LeaveMsgReply;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class HandleMsgReplyPushOp extends AbstractCtxOp<Context> {
    private ITaskListener mListener;
    /**
     * Matches the stored reply row to update.
     */
    String mTid;
    /**
     * The id written into the matching reply row and returned in the listener's reply object.
     */
    long mId;
    long mObjid;

    public HandleMsgReplyPushOp(Context activity, String tid, long id, long objid,
            ITaskListener listener) {
        super(activity);
        mListener = listener;
        mTid = tid;
        mId = id;
        mObjid = objid;
    }

    @Override
    public IOperation.OperationClass getOpClass() {

        return IOperation.OperationClass.BACKGROUND;
    }

    @Override
    protected void exec() throws Exception {

        // A new HandlerThread is started on each run and quit once the update has run.
        final HandlerThread thead = new HandlerThread("handlepush");
        thead.start();
        Handler handler = new Handler(thead.getLooper());
        // Store the server id for the reply with this tid after a short delay
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // quit stops the looper from taking further messages, but the rest of this
                // runnable still runs, so the update below completes and the thread then ends.
                thead.quit();
                Log.d("HandleMsgReplyPushOp", "handle push mID = " + mId
                        + " mtid = " + mTid);
                ContentValues values = new ContentValues();
                // Only the id column is written; when no row has this tid nothing changes, and the
                // listener is still called.
                values.put("id", mId);
                YouyueApplication.getYouyueAppContext().getContentResolver()
                        .update(FlashContent.LeaveMsgReplys.LEAVEMSG_CONTENT_URI, values,
                                "tid =?", new String[] {mTid});
                // The listener gets a new reply object that carries only the tid and the new id.
                LeaveMsgReply comment = new LeaveMsgReply();
                comment.setTid(mTid);
                comment.setCommentId(mId);
                mListener.OnTaskFinished(12, 0, comment);
            }

        }, 1000);
    }

    @Override
    protected void op() throws Exception {

    }

    @Override
    public boolean networkHint() {

        return false;
    }

}
