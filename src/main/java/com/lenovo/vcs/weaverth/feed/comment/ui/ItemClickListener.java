/*
 * Tap handler for a comment row that compares the current account's id with the comment's author.
 * The author gets the comment menu in mode 1 with the row's taskListener; anyone else's tap hands
 * the comment to the row's actionListener.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.util.Log;
import android.view.View;

import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

class ItemClickListener implements View.OnClickListener {
    final CommentDetailItemView detailView;

    ItemClickListener(CommentDetailItemView feedcommentdetailitemview) {
        detailView = feedcommentdetailitemview;
    }

    @Override
    public void onClick(View v) {
        Log.d("jdoe", "onClick");
        AccountTokenHelper helper = new AccountTokenHelper(detailView.context);
        AccountDetailInfo accountc = helper.getCurrentAccount();
        // The long id is turned into a string, so the match is exact text; a null account or id
        // goes to the else branch.
        if (accountc != null && accountc.getUserId() != null
                && accountc.getUserId().equals(detailView.comment.getUserid() + "")) {
            CommentDialogUtil
                    .showCommentMenu(detailView.context,
                            1,
                            detailView.comment, detailView.taskListener);
        } else {
            detailView.actionListener.onCommentSelected(detailView.comment);
        }
    }
}
