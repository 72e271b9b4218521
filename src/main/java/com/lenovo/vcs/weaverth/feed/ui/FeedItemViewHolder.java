/*
 * Caches one profile feed row's views with the item and position last bound to it, kept as the
 * row's tag for reuse and clicks.
 */
package com.lenovo.vcs.weaverth.feed.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.emoj.expression.ExpressionTextView;
import com.lenovo.vctl.weaverth.model.FeedItem;

public class FeedItemViewHolder {

    public TextView dateView;

    public ImageView previewView;

    public ExpressionTextView contentView;

    public ImageView playView;

    public FeedItem item;

    public int position;
}
