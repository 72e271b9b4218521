/*
 * After a one-second delay on a background thread of its own, writes a pushed comment's server id
 * into the cached comment row that matches its tid and feed category. It then reports the tid and
 * id to the listener. exec only schedules this work and returns at once, so the database update
 * and the callback both run after exec has finished, on the new thread.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

public class HandleCommentPushOp extends AbstractCtxOp<Context>{
    
    FeedEventListener mListener;
    String mTid;
    long mId;
    long mObjid;
    int mType;

    public HandleCommentPushOp(Context context, String tid, 
    		long id, long objid, FeedEventListener listener, int type) {
        super(context);
        mListener = listener;
        mTid = tid;
        mId = id;
        mObjid = objid;
        mType = type;
    }        

    @Override
    protected void op() {
        
    }

    @Override
    public boolean networkHint() {
        return false;
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.BACKGROUND;
    }

    @Override
    protected void exec() {
    	// A new HandlerThread is started on every exec call. It is quit inside the runnable after
    	// the listener returns, so each operation owns and ends its thread.
    	final HandlerThread handlerThread = new HandlerThread("handlepush");
    	handlerThread.start();
    	Handler handler = new Handler(handlerThread.getLooper());
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Log.d("devuser", "handle push mID = " + mId + " mtid = " + mTid);
				ContentValues values = new ContentValues();
				values.put("id", mId);
				ContentResolver resolver = YouyueApplication.getInstance().getContentResolver();
				// A row must match both tid and category; for example, mType 3 with tid "t1"
				// updates only the rows whose tid is "t1" and whose feed_category is "3". If no
				// row matches, nothing changes, but the listener is still notified.
				resolver.update(
	            		FlashContent.FeedComment.CONTENT_URI, 
	                    values, 
	                    "tid =? AND feed_category =? "
	                    , new String[] {mTid, String.valueOf(mType)});
				
			    // The event object carries only the tid and the comment id; no other comment
			    // fields are filled.
			    FeedComment feedComment = new FeedComment();
			    feedComment.setTid(mTid);
			    feedComment.setCommentId(mId);
			    mListener.onFeedEvent(ActionConstants.ACTION_HANDLE_COMMENT_PUSH, 0, feedComment);
			    handlerThread.quit();
			}
		}, 1000);
    }


}
