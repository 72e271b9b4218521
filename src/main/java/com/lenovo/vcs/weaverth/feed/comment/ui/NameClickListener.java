/*
 * Opens the comment author's profile, with contact type 8 and the author's real name, when the
 * name is tapped.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.view.View;

class NameClickListener implements View.OnClickListener {
    final CommentDetailItemView detailView;

    NameClickListener(CommentDetailItemView feedcommentdetailitemview) {
        detailView = feedcommentdetailitemview;
    }

    @Override
    public void onClick(View v) {
        detailView.openProfile(String.valueOf(detailView.comment.getUserid()),
                8, detailView.comment.getRealName());
    }
}
