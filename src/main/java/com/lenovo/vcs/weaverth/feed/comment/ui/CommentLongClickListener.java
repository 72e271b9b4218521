/*
 * Long-press handler for a comment in UnReadCommentAdapter that opens the comment confirm dialog
 * in mode 2 over the adapter's activity.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.view.View;

import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vctl.weaverth.model.FeedComment;

class CommentLongClickListener implements View.OnLongClickListener {
    final UnReadCommentAdapter adapter;
    final FeedComment comment;

    CommentLongClickListener(UnReadCommentAdapter commentadapter,
            FeedComment feedcomment) {
        adapter = commentadapter;
        comment = feedcomment;
    }

    @Override
    public boolean onLongClick(View v) {
        CommentDialogUtil.showCommentConfirmDialog(adapter.activity,
                2, comment, null);
        // Not consumed, so the view's click can still fire when the press ends.
        return false;
    }
}
