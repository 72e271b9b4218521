/*
 * Long-press handler for a comment row that opens the comment menu: mode 1 with taskListener for
 * the comment's author, mode 0 with no listener for anyone else.
 */
package com.lenovo.vcs.weaverth.feed.comment.ui;

import android.view.View;

import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

class ItemLongClickListener implements View.OnLongClickListener {
    final CommentDetailItemView detailView;

    ItemLongClickListener(CommentDetailItemView feedcommentdetailitemview) {
        detailView = feedcommentdetailitemview;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press right after a tap on the reply name is skipped once and the flag cleared,
        // so the profile opened by ReplyToSpan is not followed by a menu.
        if (!detailView.skipNextLongClick) {
            AccountTokenHelper helper = new AccountTokenHelper(
                    detailView.context);
            AccountDetailInfo account = helper.getCurrentAccount();
            if (account != null && account.getUserId() != null
                    && account.getUserId().equals(detailView.comment.getUserid() + "")) {
                CommentDialogUtil.showCommentMenu(
                        detailView.context, 1,
                        detailView.comment, detailView.taskListener);
            } else {
                CommentDialogUtil.showCommentMenu(detailView.context,
                        0, detailView.comment,
                        null);
            }
        } else {
            detailView.skipNextLongClick = false;
        }

        // Consumed, so the row's click does not follow the long press.
        return true;
    }
}
