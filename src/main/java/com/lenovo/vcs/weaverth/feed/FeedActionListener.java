package com.lenovo.vcs.weaverth.feed;

/**
 * @brief 点击的时候执行动作
 */
public interface FeedActionListener{
}
