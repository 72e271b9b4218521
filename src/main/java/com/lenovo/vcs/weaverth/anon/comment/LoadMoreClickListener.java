/*
 * Forwards a tap on the load-more text to its LoadingItemView's loadMore.
 */
package com.lenovo.vcs.weaverth.anon.comment;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

    final LoadingItemView loadingItem;

    LoadMoreClickListener(LoadingItemView loadingItem) {
        this.loadingItem = loadingItem;
    }

    @Override
    public void onClick(View view) {
        loadingItem.loadMore();
    }

}
