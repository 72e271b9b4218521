package com.lenovo.vcs.weaverth.feed;

import android.content.Intent;

import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

/**
 * Callbacks from feed rows to their screen for progress, state, retry, delete, share, praise and
 * comment actions.
 */
public interface FeedActionListener2 {

    void onItemProgress(FeedItem feedItem, int result);

    void onSendStateChanged(FeedItem feedItem, boolean beginSend, int errorCode);

    /** Praise of the feed. */
    void onFeedItemAction(FeedItem feedItem);

    void onCancelPraise(FeedItem feedItem);

    void onResend(FeedItem feedItem);

    void onVideoResend(FeedItem feedItem);

    void deleteFailedFeed(int index, FeedItem failedItem);

    void onOpenComment(FeedItem feedItem);

    void onSortChanged(boolean earlyFirst);

    /** A row's dialog (report, mask, alias) changed what the list shows. */
    void onAction(FeedItem feedItem, int action);

    /** The go-to button of a bulletin row: intent, or the bulletin's own when null. */
    void onGotoClick(FeedItem feedItem, Intent intent);
    
    void onCommentAdded(FeedItem feedItem, FeedComment comment);

    /** Delete of the feed at position; a feed whose send failed (failed) is only removed locally. */
    void onDeleteFeed(FeedItem feedItem, boolean failed, int position);

    /** Open the comment input on the feed, answering comment (null: the feed itself). */
    void onReplyComment(FeedItem feedItem, FeedComment comment);
    
}
