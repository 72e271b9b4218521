/*
 * Loads further comments by submitting a GetMoreCommentOp to ViewDealer, and either hands the
 * result to a caller's callback or broadcasts it to observers. The shared instance is a
 * java.util.Observable: the callback-less load wraps a successful result in a CommentBatch of type
 * 2 and publishes it, so each registered observer receives that batch in update.
 */
package com.lenovo.vcs.weaverth.anon.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.util.List;
import java.util.Observable;

public class CommentMoreObservable extends Observable {
    private static CommentMoreObservable instance;
    
    public static CommentMoreObservable getInstance() {
        if (instance == null) {
            synchronized (CommentMoreObservable.class) {
                if (instance == null) {
                    instance = new CommentMoreObservable();
                }
            }
        }

        return instance;
    }
    
    private  CommentMoreObservable() {
        
    }
    
    /**
     * setChanged must come first, because Observable only notifies while its changed flag is set;
     * notifyObservers then clears the flag again.
     */
    final void publish(CommentBatch cb) {
        setChanged();
        notifyObservers(cb);
    }
    
    public void loadMoreComments(Context c, int type, long id, int from) {
        GetMoreCommentOp op = new GetMoreCommentOp(c, type, id, from, new ResultCallback() {

                    public void handleResult(boolean isSuccess, int errCode, List<FeedComment> data) {
                        CommentBatch cb = new CommentBatch(CommentMoreObservable.this, 2, data);
                        // Failed loads are dropped, so observers only ever hear of successful
                        // batches.
                        if (isSuccess) {
                            publish(cb);
                        }
                    }

                    @Override
                    public void onResult(boolean isSuccess, int errCode, Object data) {
                        // Bridges the raw-typed callback to handleResult by casting the data to a
                        // FeedComment list.
                        handleResult(isSuccess, errCode, (List<FeedComment>) data);
                    }
                
        });
        
        ViewDealer.getVD().submit(op);
    }
    
    /**
     * Skips the observers and delivers the result straight to the given callback.
     */
    public void loadMoreComments(Context c, int type, long id, int from, ResultCallback<List<FeedComment>> callback) {
    	GetMoreCommentOp op = new GetMoreCommentOp(c, type, id, from, callback);
    	ViewDealer.getVD().submit(op);
    }
    
    public void loadMoreComments(Context c, int type, long id, int from, boolean isShowLimitWords, ResultCallback<List<FeedComment>> callback) {
        GetMoreCommentOp op = new GetMoreCommentOp(c, type, id, from, isShowLimitWords, callback);
        ViewDealer.getVD().submit(op);
    }
}
