/*
 * Handles clicks for every row FeedProfileAdapter inflates. It reads the row's FeedItemViewHolder
 * tag and records a BI event. It then opens comment detail for the item at the stored position,
 * looked up again in the adapter's current list.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

class ItemClickListener implements View.OnClickListener {

    final FeedProfileAdapter adapter;

    ItemClickListener(FeedProfileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        FeedItemViewHolder viewHolder = (FeedItemViewHolder)view.getTag();
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1039",
                "E1220", "P1041");
        adapter.openCommentDetail(adapter.feedItems.get(viewHolder.position), viewHolder.position);
    }

}
