/*
 * Posts a comment to the server with the current account's token and reports the outcome to a
 * listener as a publish-comment event with a status code. On success the comment gets the
 * server-assigned tid, creation time and optional floor. It is then stored in the local comment
 * table unless setStore(false) was called first. Known server error codes map to 99, 100 or 111,
 * other failures to -1, and success to 200.
 */
package com.lenovo.vcs.weaverth.feed.op;

import android.text.TextUtils;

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
import com.lenovo.vctl.weaverth.parse.task.AddCommentTask;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

import java.util.List;

public class AddCommentOp extends AbstractOp<YouyueAbstratActivity> {
    FeedComment mFeedComment;
    FeedEventListener mListener;

    /**
     * 用户被限制回复时 操作的状态码
     * 
     */
    public static final int TIME_LIMITED = 99;
    /**
     * Status reported when the server returns ERROR_00298.
     */
    public static final int BLOCK_COMMENT = 100;
    
    /**
     * Status reported when the server returns ERROR_00005.
     */
    public static final int SENSITIVIE_WORD = 111;
	/**
	 * When false, a successful comment is not written to the local database.
	 */
	private boolean isStoreDB = true;
	

	/**
	 * Passed to AddCommentTask together with the comment.
	 */
	private long mUserId;

    public AddCommentOp(YouyueAbstratActivity activity, FeedComment feedComment,
           FeedEventListener listener,long userId) {
        super(activity);
        this.mFeedComment = feedComment;
        this.mListener = listener;
        this.mUserId=userId;
    }

    @Override
    protected void exec() {
        boolean isSucess = false;
        AccountServiceImpl accountService = new AccountServiceImpl(activity);

        AccountDetailInfo accountDetail = accountService.getCurrentAccount();

        AddCommentTask task = new AddCommentTask(getCtx(), accountDetail.getToken(),
                mFeedComment, ApiAction.SHARE_COMMENT_ADD,mUserId);

        try {
            List<String[]> list = CommonUtil.runTask(task);
            // A null or empty result leaves isSucess false, so the final event reports -1.
            if (list != null && !list.isEmpty()) {
                // Only the first row is read: index 0 is the tid, 1 the creation time and 3 the
                // floor, while index 2 is unused.
                String[] strings = list.get(0);

                mFeedComment.setTid(strings[0]);
                mFeedComment.setCreateAt(Long.valueOf(strings[1]));
                // The floor is set only when the server sent a non-empty value. Non-numeric text
                // makes valueOf throw, which the Throwable catch reports as -1 and rethrows.
                if(!TextUtils.isEmpty(strings[3])){
                    mFeedComment.setFloor(Integer.valueOf(strings[3]));
                }
				if (isStoreDB) {
					FeedCommentDao.insertComment(
							FlashContent.FeedComment.CONTENT_URI, mFeedComment,
							accountDetail.getUserId(),  activity);
				}
                isSucess = true;
            }

        } catch (WeaverException e) {
            /**
             * 错误码：ERROR_00304：时间限制 ERROR_00298：禁止评论 ERROR_00005：敏感词
             */
            if ("ERROR_00304".equals(e.getErrorCode())) {
                // Each recognized code sends its own status and returns, which skips the final
                // event.
                mListener.onFeedEvent(ActionConstants.ACTION_PUBLISH_FEED_COMMENT, TIME_LIMITED,
                        mFeedComment);
                return;
            }
            if("ERROR_00298".equals(e.getErrorCode())){
                mListener.onFeedEvent(ActionConstants.ACTION_PUBLISH_FEED_COMMENT, BLOCK_COMMENT,
                        mFeedComment);
                return;
            }
            if ("ERROR_00005".equals(e.getErrorCode())) {
            	 mListener.onFeedEvent(ActionConstants.ACTION_PUBLISH_FEED_COMMENT, SENSITIVIE_WORD,
                         mFeedComment);
                 return;
            }
            // Unrecognized server errors report -1.
            mListener.onFeedEvent(ActionConstants.ACTION_PUBLISH_FEED_COMMENT, -1, mFeedComment);
            return;
        } catch (Throwable e) {
            // Other failures, including errors from parsing or the database insert, also report -1
            // before being rethrown.
            mListener.onFeedEvent(ActionConstants.ACTION_PUBLISH_FEED_COMMENT, -1, mFeedComment);
            throw e;
        }

        mListener.onFeedEvent(ActionConstants.ACTION_PUBLISH_FEED_COMMENT, isSucess ? 200 : -1, mFeedComment);

    }

    @Override
    protected void op() {

    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

	/**
	 * Takes effect only if called before exec runs.
	 */
	public void setStore(boolean isStoreDB) {
		this.isStoreDB = isStoreDB;
	}

}
