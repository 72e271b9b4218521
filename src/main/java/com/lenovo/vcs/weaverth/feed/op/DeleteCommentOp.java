/*
 * Deletes one feed comment on the server and reports the outcome to the listener as 200 or -1. A
 * non-empty server result counts as success. With isOwnerDelOtherComment false the comment row is
 * then removed from the local comment table. With it true, only the in-memory comment is turned
 * into a placeholder. A checked task error reports -1 and returns, while any other throwable
 * reports -1 and is rethrown.
 */
package com.lenovo.vcs.weaverth.feed.op;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.FlashContent;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.ActionConstants;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.comment.FeedCommentDao;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.parse.task.DeleteCommentTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

public class DeleteCommentOp extends AbstractOp<YouyueAbstratActivity> {

	FeedComment mFeedComment;
	/**
	 * Defaults to false and is set only by the four-argument constructor. It is passed to the
	 * server task and also picks how the local copy is handled.
	 */
	boolean isOwnerDelOtherComment = false;

	FeedEventListener mListener;
	

	public DeleteCommentOp(YouyueAbstratActivity ctx, FeedComment feedComment,
			FeedEventListener listener) {
		super(ctx);

		this.mFeedComment = feedComment;
		this.mListener = listener;
	}
	
	public DeleteCommentOp(YouyueAbstratActivity ctx, FeedComment feedComment,boolean isOwnerDelOtherComment,
			FeedEventListener listener) {
		super(ctx);

		this.mFeedComment = feedComment;
		this.mListener = listener;
		this.isOwnerDelOtherComment = isOwnerDelOtherComment;
	}

	@Override
	public OperationClass getOpClass() {
		return OperationClass.USER;
	}

	@Override
	protected void op() {

	}

	
	@Override
	protected void exec() {
		boolean returnDesDelCommentSuccess = false;
		AccountServiceImpl accountService = new AccountServiceImpl(activity);
		AccountDetailInfo accountInfo = accountService.getCurrentAccount();

		try {
			List<Integer> result = null;
			DeleteCommentTask task = new DeleteCommentTask(this.getCtx(),
					accountInfo.getToken(), mFeedComment, isOwnerDelOtherComment, ApiAction.SHARE_COMMENT_DEL);

			// Any non-empty list counts as success because its values are never inspected, e.g.
			// [0] and [200] both lead to the success path.
			result = CommonUtil.runTask(task);
			if (result != null && !result.isEmpty()) {
				returnDesDelCommentSuccess = true;
				if(!isOwnerDelOtherComment){
					FeedCommentDao.deleteComment(FlashContent.FeedComment.CONTENT_URI, mFeedComment, activity);
				}else{
					//change the comment to delete placeholder
					mFeedComment.setCommentType(10);
					// Type 10 and the owner-deleted text change only this object; the local
					// comment table is not written here.
					mFeedComment.setContent(activity.getResources().getString(R.string.owner_has_del_comment));
				}
			} else {
				returnDesDelCommentSuccess = false;
			}
		} catch (WeaverException e) {
			// Every exit path calls the listener exactly once, with -1 here and below, or with the
			// final code at the end.
			mListener.onFeedEvent(ActionConstants.ACTION_DELETE_DETAIL_COMMENT, -1, mFeedComment);
			return;
		} catch (Throwable e) {
			mListener.onFeedEvent(ActionConstants.ACTION_DELETE_DETAIL_COMMENT, -1, mFeedComment);
			throw e;
		}

		// 200 when the server returned a non-empty result, otherwise -1.
		mListener.onFeedEvent(
				ActionConstants.ACTION_DELETE_DETAIL_COMMENT,
				returnDesDelCommentSuccess ? 200
						: -1, mFeedComment);
	}


}
