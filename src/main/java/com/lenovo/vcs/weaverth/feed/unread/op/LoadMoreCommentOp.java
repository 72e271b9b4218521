package com.lenovo.vcs.weaverth.feed.unread.op;

import com.lenovo.vcs.weaverth.feed.comment.FeedCommentPushDao;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

import java.util.List;

/**
 * Loads the next page of the read comment notices older than a time into the unread comments
 * screen.
 */
public class LoadMoreCommentOp extends AbstractOp<UnReadCommentActivity> {

    private final long mTime;

    private List<FeedComment> mMore;

    public LoadMoreCommentOp(UnReadCommentActivity activity, long time) {
        super(activity);
        mTime = time;
    }

    @Override
    protected void exec() {
        mMore = FeedCommentPushDao.queryUnreadBefore(activity, mTime, activity.getCategory());
    }

    @Override
    protected void op() {
        activity.onMoreLoaded(mMore);
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }
}
