package com.lenovo.vcs.weaverth.feed;

/**
 * A screen that takes feed task events; the events arrive through onFeedEvent.
 */
public interface FeedTaskListener extends FeedEventListener {
}
