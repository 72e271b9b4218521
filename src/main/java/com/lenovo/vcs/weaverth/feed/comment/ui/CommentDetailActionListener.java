/*
 * Declares one callback that takes the FeedComment an implementer should act on.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import com.lenovo.vctl.weaverth.model.FeedComment;

public interface CommentDetailActionListener {
    public void showShoftInput(FeedComment feedComment);
}
