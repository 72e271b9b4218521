/*
 * Sends block requests for a user to the server through HttpHelper, one to block their messages
 * and one to block their comments, from one lazily created shared instance. Each call builds a
 * parameter map holding the current token and the user id, issues a string request and passes the
 * outcome to the caller's ResultCallback.
 */
package com.lenovo.vcs.weaverth.anon.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.httphelper.HttpHelper;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.net.IHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockOp {
    private static BlockOp instance = null;
    
    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static BlockOp getInstance(){
        if(instance == null){
            synchronized (BlockOp.class) {
                if(instance == null){
                    instance = new BlockOp();
                }
            }
        }
        return instance;
    }
    
    private BlockOp(){
    }

    /**
     * Requests a message block for userId; the callback receives the success flag and result list
     * of the response.
     */
    public void blockMessage(Context context, String userId , final ResultCallback<List<String>> callback){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("userId", userId);

        HttpHelper.requestString(context,
                ApiAction.BLOCK_MESSAGE,
                params,
                2, new IHttpCallback<String>() {
                    @Override
                    public void onResult(Response<List<String>> response) {
                        // When the callback or the response is null nothing is reported, so the
                        // caller gets no call at all; otherwise the error code passed on is always
                        // 0 and success comes from the response.
                        if (callback != null && response != null) {
                            callback.onResult(response.isSuccess(),0,response.result);
                        }
                    }
                    
                });
    }
    
    /**
     * Same flow as blockMessage, but sends the comment-block action.
     */
    public void blockComment(Context context, String userId , final ResultCallback<List<String>> callback){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", HttpHelper.getToken());
        params.put("userId", userId);

        HttpHelper.requestString(context,
                ApiAction.BLOCK_COMMENT,
                params,
                2, new IHttpCallback<String>() {
                    @Override
                    public void onResult(Response<List<String>> response) {
                        if (callback != null && response != null) {
                            callback.onResult(response.isSuccess(),0,response.result);
                        }
                    }
                    
                });
    }
}
