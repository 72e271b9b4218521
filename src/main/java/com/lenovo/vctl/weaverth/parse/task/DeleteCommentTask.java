/*
 * Deletes a feed comment by its id through the endpoint given by the ApiAction. When a feed owner
 * removes someone else's comment, the second constructor is used, which adds type 10 to the
 * request. run posts the request and marks the task as failed when the handler reports an error
 * code.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.DeleteCommentHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteCommentTask extends ICloudTask<Integer> {

	DeleteCommentHandler mHandler;

	private JsonParse mJsonParse;
	boolean isOwnerDelOtherComment = false;

	public DeleteCommentTask(Context context, String usrToken,
			FeedComment comment,ApiAction api) {
		super(context, usrToken);
		mHandler = new DeleteCommentHandler(context, mToken);
		mJsonParse = new JsonParse();
		initHandler(context, usrToken, comment,api);
	}
	
	public DeleteCommentTask(Context context, String usrToken,
			FeedComment comment ,boolean isOwnerDelOtherComment,ApiAction api) {
		super(context, usrToken);
		mHandler = new DeleteCommentHandler(context, mToken);
		mJsonParse = new JsonParse();
		// This must be set before initHandler, because initHandler reads it to decide whether to
		// add the type parameter.
		this.isOwnerDelOtherComment = isOwnerDelOtherComment;
		initHandler(context, usrToken, comment,api);
	}

	public void initHandler(Context context, String usrToken,
			FeedComment comment,ApiAction api) {
		// initHandler builds a new handler with the caller's token, replacing the one made in the
		// constructor.
		mHandler = new DeleteCommentHandler(context, usrToken);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", mToken);
		// comment must not be null; its id is sent as a decimal string.
		params.put("id", String.valueOf(comment.getCommentId()));
        if(isOwnerDelOtherComment){
            params.put("type",10+"");
        }
		// 配置请求参数.
		mHandler.setParams(params);
		mHandler.setUrl(getApi(api));
	}

	@Override
	public List<Integer> run() {
		List<Integer> re = mJsonParse
				.getParseData(mHandler, NetConnect.POST, true);
		// A non-null error code from the handler sets the request-success flag to false. The
		// parsed list is still returned.
		if(mHandler.getmErrorCode()!=null){
			super.setRequestSuccess(false);
		}
		return re;
	}

}
