package com.lenovo.vcs.weaverth.feed.comment.op;

import com.lenovo.vcs.weaverth.feed.comment.FeedCommentPushDao;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation.OperationClass;

/**
 * Deletes one comment notice and takes it off the unread comments screen.
 */
public class DeletePushCommentOp extends AbstractOp<UnReadCommentActivity> {

    private final FeedComment mComment;

    public DeletePushCommentOp(UnReadCommentActivity activity, FeedComment comment) {
        super(activity);
        mComment = comment;
    }

    @Override
    protected void exec() {
        // Notices are keyed by the comment id as a string.
        FeedCommentPushDao.deleteById(activity, String.valueOf(mComment.getCommentId()));
    }

    @Override
    protected void op() {
        // The screen is handed the same comment object whose notice was deleted.
        activity.onCommentDeleted(mComment);
    }

    @Override
    public OperationClass getOpClass() {
        return OperationClass.USER;
    }
}
