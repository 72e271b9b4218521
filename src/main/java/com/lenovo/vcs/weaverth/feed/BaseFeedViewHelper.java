package com.lenovo.vcs.weaverth.feed;

import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.model.FeedItem;

/**
 * A screen that shows a feed list (a profile page, the discover list, a comment detail): what the
 * feed helpers ask of it.
 */
public interface BaseFeedViewHelper {

    /**
     * Most methods take the FeedItem concerned, so an implementation can find the row it affects.
     */
    void publishComment(FeedItem item, FeedComment comment);

    void initDialog();

    void notifyDataSetChanged();

    void showDeleteMenu(FeedItem item);

    void setSelectionFirst();

    void showToast(String msg);

    void updateSyntheticProgress(FeedItem data);

    void uploadVideoSuccess(FeedItem data);
}
