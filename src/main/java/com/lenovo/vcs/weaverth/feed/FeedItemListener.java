package com.lenovo.vcs.weaverth.feed;

import com.lenovo.vctl.weaverth.model.FeedItem;

/**
 * @brief 动态列表项包含的事件监听
 */
public interface FeedItemListener {
    /**
     * @brief 动态item动作
     * @param [in] feedItem 动态Item项
     */
    public void onFeedItemAction(FeedItem feedItem);
}
