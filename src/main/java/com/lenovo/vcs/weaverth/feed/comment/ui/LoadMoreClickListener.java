/*
 * Asks UnReadCommentAdapter for more comments, passing the current time when the list is empty and
 * otherwise the createAt of the last loaded comment as the starting point.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.view.View;

import com.lenovo.vctl.weaverth.model.FeedComment;

class LoadMoreClickListener implements View.OnClickListener {
    final UnReadCommentAdapter adapter;

    LoadMoreClickListener(UnReadCommentAdapter commentadapter) {
        adapter = commentadapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.comments.size() == 0) {
            adapter.loadMore(System.currentTimeMillis());
        } else
            adapter.loadMore(((FeedComment) adapter.comments.get(adapter.comments
                    .size() - 1)).getCreateAt());
    }
}
