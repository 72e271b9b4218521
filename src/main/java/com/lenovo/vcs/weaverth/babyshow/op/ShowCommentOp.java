/*
 * Fetches up to 40 comments for one show item from the server, stores them on the given ShowInfo
 * and then notifies a FeedEventListener. exec() builds a GetCommentListTask for a single object id
 * and a single category and writes the result into mShowInfo. op() then fires event 45 with
 * HTTP_OK, so it has to run after exec().
 */
package com.lenovo.vcs.weaverth.babyshow.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.task.GetCommentListTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowCommentOp extends AbstractCtxOp<Context> {
	//宝宝秀使用40条评价限制
	private static final int MAX_ITEM_COUNT = 40;

	private ShowInfo mShowInfo;

	private FeedEventListener mListener;

	private int mType;

	public ShowCommentOp(Context ctx, int type, ShowInfo showInfo,FeedEventListener listener) {
		super(ctx);
		mShowInfo = showInfo;
		mListener = listener;
		mType = type;
	}
	
	/**
	 * Returns null when there is no current account or the account has no token; the null is
	 * passed on to the task unchanged.
	 */
	private String getToken(){
		AccountServiceImpl accountImpl = new AccountServiceImpl(activity);
		AccountDetailInfo info = accountImpl.getCurrentAccount();
		String token = null;
		if(info != null && info.getToken() != null){
			token = info.getToken();
		}
		return token;
	}

	/* (non-Javadoc)
	 * @see com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp#exec()
	 */
	@Override
	protected void exec() throws WeaverException {
		// mType 1 maps to category 8 and mType 2 to 20; any other type sends category 0.
		int category = 0;
		if(mType == 1){
			category = 8;
		}else if(mType == 2){
			category = 20;
		}
		List<String> list = new ArrayList<String>();
		list.add(String.valueOf(mShowInfo.getObjectId()));
		List<String> categorys = new ArrayList<String>();
		categorys.add("" + category);
		GetCommentListTask task = new GetCommentListTask(activity, getToken(),
				list, categorys, MAX_ITEM_COUNT, 0,
				ApiAction.SHARE_COMMENT_LIST);
		List commentList = CommonUtil
				.runTask(task);
		
		// The first element of the result is a HashMap from object id to comment list; the lookup
		// uses getObjectId() itself as the key, so an id absent from the map sets the ShowInfo's
		// comment list to null.
		if (null != commentList && null != commentList.get(0)) {
			HashMap hashMap = (HashMap) commentList.get(0);
			List comments = (List) hashMap.get(mShowInfo.getObjectId());
			mShowInfo.setCommentList(comments);
		}
	}

	/* (non-Javadoc)
	 * @see com.lenovo.vctl.weaverth.phone.cmd.IOperation#getOpClass()
	 */
	@Override
	public OperationClass getOpClass() {
		return IOperation.OperationClass.EMERGENCY;
	}

	/* (non-Javadoc)
	 * @see com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp#isSame(com.lenovo.vctl.weaverth.phone.cmd.IOperation)
	 */
	@Override
	public int isSame(IOperation op) {
		// Returns 0 for any other ShowCommentOp, whatever its show or type; every other op is left
		// to the base class.
		if( op instanceof ShowCommentOp){
            return 0;
        }
        return super.isSame(op);
	}

	/* (non-Javadoc)
	 * @see com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp#op()
	 */
	@Override
	protected void op() {
		if (mListener != null) {
			// The event fires with HTTP_OK whether or not exec() found any comments.
			mListener.onFeedEvent(45, HttpURLConnection.HTTP_OK, mShowInfo);
		}
	}

}
