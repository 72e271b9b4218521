/*
 * Portrait tap handler that opens the comment author's profile the same way as a name tap, with
 * contact type 8.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.view.View;

class PortraitClickListener implements View.OnClickListener {
    final CommentDetailItemView detailView;

    PortraitClickListener(CommentDetailItemView feedcommentdetailitemview) {
        detailView = feedcommentdetailitemview;
    }

    @Override
    public void onClick(View v) {
        detailView.openProfile(String.valueOf(detailView.comment.getUserid()),
                8, detailView.comment.getRealName());
    }
}
