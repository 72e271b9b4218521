/*
 * Shows a video feed entry on the detail screen by reusing the parent list item's binding. It
 * inflates its own layout, binds the feed through the inherited bindFeed, then hides the comment
 * area and removes the row's click handler. The cover image is loaded from the feed item's first
 * picture URL.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedItemListener;
import com.lenovo.vcs.weaverth.feed.VideoFeedListItem;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.helper.imageloader.PostProcess;

import java.util.List;

public class FeedVideoItemView extends VideoFeedListItem {

    public FeedVideoItemView(YouyueAbstratActivity context, int type, FeedItemListener listener) {
        super(context, type, listener);
    }

    @Override
    public View createItemView() {
        LayoutInflater inflter = LayoutInflater.from(activity);
        placeholderView = inflter.inflate(R.layout.feed_detail_video_item, this);
        return placeholderView;
    }

    @Override
    public void bindData(FeedItem item, int position) {
        feedItem = item;
        this.position = position;
        bindFeed();
        // Hidden after bindFeed, so this overrides any visibility that bindFeed sets.
        commentLayout.setVisibility(View.GONE);
    }
    
    @Override
    protected void bindSubviews() {
        super.bindSubviews();
        // Replaces any click listener that the parent's bindSubviews set, so tapping the row does
        // nothing.
        itemView.setOnClickListener(null);
    }
    
    @Override
    protected void getFirstFrame() {
        List<String> picUrlList = feedItem.getPicUrl();
        String imageURL = null;
        if (picUrlList != null && !picUrlList.isEmpty()) {
            imageURL = picUrlList.get(0);
        }
        // Nothing is loaded when the picture list is null or empty, or when its first entry is
        // empty.
        if (!TextUtils.isEmpty(imageURL)) {
            CommonUtil.setImageByUrl(imageURL, coverImage.getDrawable(), coverImage,
                    PostProcess.POSTEFFECT.ORIGINAL);
        }

    }

}
