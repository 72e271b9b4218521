package com.lenovo.vcs.weaverth.feed.unread;

import com.lenovo.vctl.weaverth.model.FeedComment;

public interface CommentDetailActionListener {
    public void showShoftInput(FeedComment feedComment);
}
