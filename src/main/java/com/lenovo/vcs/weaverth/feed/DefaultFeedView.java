/*
 * Fallback feed row that inflates the default feed layout into itself, hides its description
 * block, shows a fixed title text and a fixed logo, and takes no click action.
 */
package com.lenovo.vcs.weaverth.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedItem;

public class DefaultFeedView  extends BaseFeedListItemView {
    
    private ImageView previewImage;


    public DefaultFeedView(YouyueAbstratActivity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        bindSubviews();
    }

    @Override
    protected View createItemView() {
        
        return LayoutInflater.from(activity).inflate(R.layout.feed_default, this);
    }

    @Override
    public void bindData(FeedItem item, int publishStatus) {

        this.feedItem = item;
        // Only the item reference is kept; publishStatus is ignored and the preview always shows
        // the same logo, whatever the item holds.
        previewImage.setImageResource(R.drawable.logo2);
    }

    @Override
    protected void bindSubviews() {

        View transDesLayout = findViewById(R.id.trans_des);
        transDesLayout.setVisibility(View.GONE);

        previewImage = (ImageView)findViewById(R.id.truans_video_preview);

        TextView transTitle = (TextView)findViewById(R.id.trans_title);
        transTitle.setText(R.string.apk_not_has_update);

        // Removes any click listener from the row view, so tapping it does nothing.
        itemView.setOnClickListener(null);
    }

    @Override
    protected void bindContent() {
    }

}
