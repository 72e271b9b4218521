package com.lenovo.vcs.weaverth.feed.comment.ui;

import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

/**
 * Told when a comment typed in the comment input bar has been handed on for sending.
 */
public interface CommentSentListener {

    void onCommentSent(FeedComment comment, FeedItem feedItem);
}
