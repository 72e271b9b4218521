/*
 * Shows a tap-to-load row. When tapped, it swaps its text for a progress bar and asks the
 * CommentMoreObservable singleton to fetch more comments for the current post. setData must be
 * called before any tap, since loadMore reads the post, and setData also resets the row to its
 * text state.
 */
package com.lenovo.vcs.weaverth.anon.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.op.CommentMoreObservable;
import com.lenovo.vctl.weaverth.model.BulletinInfo;
import com.lenovo.vctl.weaverth.model.FeedItem;

public class LoadingItemView extends RelativeLayout {

    private View contentView;

    private TextView loadingText;

    private ProgressBar progressBar;

    private Context context;

    private FeedItem feedItem;

    public LoadingItemView(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.anon_load_item, this);
        initViews();
    }

    private void initViews() {
        loadingText = (TextView) contentView.findViewById(R.id.tv_loading);
        progressBar = (ProgressBar) contentView.findViewById(R.id.tv_loading_progressBar);
        loadingText.setOnClickListener(new LoadMoreClickListener(this));
    }

    final void loadMore() {
       loadingText.setVisibility(View.GONE);
       progressBar.setVisibility(View.VISIBLE);
        
        long objectId = feedItem.getObjectId();
        // The offset is the number of comments already held in the post's list, or 0 when that
        // list is null.
        int count = (feedItem.getCommentList() != null) ? feedItem.getCommentList().size() : 0;
        int type = 19;
        // Bulletin posts request type 19, with the id passed through BulletinInfo.restoreBullToId;
        // every other post requests type 7 with its object id unchanged.
        if (feedItem.getType() == 19) {
            // 公告的评论需要还原公告 id
            objectId = BulletinInfo.restoreBullToId(objectId);
        } else {
            type = 7;
        }
        CommentMoreObservable.getInstance().loadMoreComments(context, type, objectId, count);
    }

    public void setData(FeedItem feedItem) {
        this.feedItem = feedItem;
        loadingText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

}
