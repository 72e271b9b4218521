package com.lenovo.vcs.weaverth.feed;

import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

/**
 * Callbacks from feed rows to their screen for progress, state, retry, delete, share, praise and
 * comment actions.
 */
public interface FeedActionListener2 {

    void onExpandChanged(boolean isExpand);

    void onItemProgress(FeedItem feedItem, int result);

    void onItemStateChanged(FeedItem feedItem, boolean state, int position);

    void onItemRetry(FeedItem feedItem);

    void onItemDelete(FeedItem feedItem);

    void onItemShare(FeedItem feedItem);

    void onItemLongClick(FeedItem feedItem);

    void onItemPraise(FeedItem feedItem); 
    
    void onCommentClick(FeedItem feedItem, FeedComment comment);
    
}
