/*
 * Callback a comment row uses to hand a tapped comment onward.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import com.lenovo.vctl.weaverth.model.FeedComment;

public abstract interface CommentActionListener {

	public abstract void onCommentSelected(FeedComment comment);
}
