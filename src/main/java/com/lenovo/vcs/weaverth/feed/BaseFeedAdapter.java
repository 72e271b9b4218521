/*
 * A base list adapter that holds the feed item list and two listener references for subclasses.
 * Subclasses supply binding of a single item and updates to one item's comment status.
 */
package com.lenovo.vcs.weaverth.feed;

import android.widget.BaseAdapter;

import com.lenovo.vctl.weaverth.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFeedAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so the adapter has a list before setFeedItems is first called.
     */
    public List<FeedItem> feedItems = new ArrayList<FeedItem>();
    protected FeedActionListener actionListener;
    protected FeedActionListener2 downloadListener;

    public BaseFeedAdapter(){
    } // end BaseFeedAdapter()

    /**
     * @brief 设置列表数据
     * @param [in] feedItems 列表数据项
     */
    public void setFeedItems(List<FeedItem> feedItems) {
        // Keeps the caller's list reference rather than a copy, then notifies observers. Later
        // changes to that list need another notify before they show.
        this.feedItems = feedItems;
        notifyDataSetChanged();
    } // end setFeedItems()

    /**
     * @brief 设置FeedActionListener的回调方法
     * @param [in] feedActionListener: FeedActionListener回调接口
     */
    public void setActionListener(FeedActionListener feedActionListener) {
        this.actionListener = feedActionListener;
    }

    public void setDownloadListener(FeedActionListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }

    public abstract void bindItem(FeedItem feedItem) ;

    public abstract void updateItemStatus(int FeedItemId, String newFeedCommentContent);
}
