package com.lenovo.vcs.weaverth.feed.comment.op;

import com.lenovo.vcs.weaverth.feed.comment.FeedCommentPushDao;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vcs.weaverth.feed.util.FeedCommentPushDBUtil;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

/**
 * Clears the comment notices, of one category or all of them, and empties the unread comments
 * screen.
 */
public class ClearCommentOp extends AbstractOp<UnReadCommentActivity> {

    /** -1: every category. */
    private final int mCategory;

    public ClearCommentOp(UnReadCommentActivity activity) {
        // The one-argument form clears every category.
        this(activity, -1);
    }

    public ClearCommentOp(UnReadCommentActivity activity, int category) {
        super(activity);
        mCategory = category;
    }

    @Override
    protected void exec() {
        // -1 clears every category through FeedCommentPushDBUtil. Any other value deletes only
        // that category's notices.
        if (mCategory == -1) {
            FeedCommentPushDBUtil.clearCommentPush(activity);
        } else {
            FeedCommentPushDao.deleteByCategory(activity, mCategory);
        }
    }

    @Override
    protected void op() {
        // The screen is told the same way whether one category or all were cleared.
        activity.onCommentsCleared();
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }
}
