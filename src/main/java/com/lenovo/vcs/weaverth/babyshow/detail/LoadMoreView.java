/*
 * Row for the load-more entry: a text that, on tap, swaps to a progress bar and asks
 * CommentMoreObservable for the next page of comments. The page starts after the comments already
 * held in the bound ShowInfo, so setData must run before any tap.
 */
package com.lenovo.vcs.weaverth.babyshow.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.op.CommentMoreObservable;
import com.lenovo.vcs.weaverth.cache.model.ShowInfo;

public class LoadMoreView extends RelativeLayout {

    private ShowInfo showInfo;

    private Context context;

    private View view;

    private TextView loadMoreText;
    private ProgressBar progressBar;

    public LoadMoreView(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.anon_load_item, this);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        loadMoreText = (TextView) view.findViewById(R.id.tv_loading);
        progressBar = (ProgressBar) view.findViewById(R.id.tv_loading_progressBar);
        loadMoreText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    /**
     * Shows progress first, then requests from the count of held comments; e.g. 40 held gives
     * first = 40, and none held gives 0.
     */
    final void loadMore() {
        loadMoreText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        long objectId =showInfo.getObjectId();
        int first = 0;
        if (showInfo.getCommentList() != null) {
            first = showInfo.getCommentList().size();
        }

        CommentMoreObservable.getInstance().loadMoreComments(this.context, 4, objectId, first );
    }

    /**
     * Each bind returns the row to its idle text state, hiding the progress bar.
     */
    public void setData(ShowInfo info) {
        this.showInfo = info;
        loadMoreText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

}
