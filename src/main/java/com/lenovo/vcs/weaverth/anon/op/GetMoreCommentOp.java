/*
 * Fetches one page of comments for a single object and category: up to COUNT_NUMBER comments
 * starting at offset firstNumber, optionally in the new sort order. exec stores the page in
 * newComent, and op passes it to the callback with success true and code 200, even when the page
 * stayed null.
 */
package com.lenovo.vcs.weaverth.anon.op;

import android.content.Context;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.relation.op.ResultCallback;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.parse.task.GetCommentListTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractCtxOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetMoreCommentOp extends AbstractCtxOp<Context> {
	private int fromType;
	private long mObjid;
	/**
	 * Offset of the first comment to fetch, passed straight to GetCommentListTask.
	 */
	private int firstNumber = 0;
	
	ArrayList<FeedComment> newComent = null;

	public static final int COUNT_NUMBER = 40;
	private ResultCallback<List<FeedComment>> mCallback;
	
	boolean isNewSort;
	
	/**
	 * This constructor leaves isNewSort false.
	 */
	public GetMoreCommentOp(Context ctx, int fromType, long objid,
			int firstNumber, ResultCallback<List<FeedComment>> callback) {
		super(ctx);
		this.fromType = fromType;
		mObjid = objid;
		this.firstNumber = firstNumber;
		mCallback = callback;
	}
	public GetMoreCommentOp(Context ctx, int fromType, long objid,
			int firstNumber, boolean isNewSort, ResultCallback<List<FeedComment>> callback) {
		super(ctx);
		this.fromType = fromType;
		mObjid = objid;
		this.firstNumber = firstNumber;
		mCallback = callback;
		this.isNewSort = isNewSort;
	}
	
	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}
	
	@Override
	protected void op() {
		if(mCallback != null)
			mCallback.onResult(true, 200, newComent);

	}
	/**
	 * Returns null when there is no current account, and the request then goes out without a
	 * token.
	 */
	private String getToken(){
		AccountServiceImpl accService = new AccountServiceImpl(activity);
		AccountDetailInfo account = accService.getCurrentAccount();
		return account == null?null:account.getToken();
	}
	
	@Override
	protected void exec() throws WeaverException {
		List<String> mIds = new ArrayList<String>();
		mIds.add(String.valueOf(mObjid));
		List<String> mCategories = new ArrayList<String>();
		mCategories.add(String.valueOf(fromType));
		GetCommentListTask getCommentListTask = new GetCommentListTask(activity, getToken(),
                mIds,mCategories, COUNT_NUMBER, firstNumber, isNewSort, ApiAction.SHARE_COMMENT_LIST);
		List<HashMap<String, Object>> commentList = CommonUtil.runTask(getCommentListTask);
		if (commentList != null && !commentList.isEmpty()) {
			// Only the first returned map is read, using this object's id as the key. If the task
			// returns nothing, newComent keeps its earlier value, which starts as null.
			newComent = (ArrayList<FeedComment>) commentList.get(0).get(mObjid);
		}

	}
}
