/*
 * Handles a plain tap on a comment row: the comment's own author gets the comment menu, and anyone
 * else passes the comment to the view's action listener.
 */
package com.lenovo.vcs.weaverth.anon.comment;

import android.view.View;

import com.lenovo.vcs.weaverth.util.AccountTokenHelper;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

class ServerSyncCallback implements View.OnClickListener {

    final CommentItemView itemView;

    ServerSyncCallback(CommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when the post has delete type 1.
        if (itemView.feedItem != null && itemView.feedItem.getDelType() == 1) {
            return;
        }

        // The account is looked up afresh on each tap instead of being taken from the view.
        AccountTokenHelper accountServiceImpl = new AccountTokenHelper(itemView.context);
        AccountDetailInfo accountInfo = accountServiceImpl.getCurrentAccount();
        if (accountInfo != null && accountInfo.getUserId() != null
                && accountInfo.getUserId().equals("" + itemView.comment.getUserid())) {
            CommentDialogUtil.showCommentMenu(itemView.context, 1, itemView.comment,
                                              itemView.taskListener);
        } else {
            // actionListener must already be set; the adapter sets it after each bind.
            itemView.actionListener.onCommentSelected(itemView.comment);
        }
    }

}
