/*
 * Handles a long press on a comment row by opening a comment menu whose mode depends on the
 * viewer: the comment's own author, the post's author, or anyone else. It reads the
 * package-visible fields of its CommentItemView, so it sees whatever that view last bound.
 */
package com.lenovo.vcs.weaverth.anon.comment;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.util.CommentDialogUtil;

class ChatListCallback implements View.OnLongClickListener {

    final CommentItemView itemView;

    ChatListCallback(CommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean onLongClick(View v) {
        // A post with delete type 1 gets no menu.
        if (itemView.feedItem != null && itemView.feedItem.getDelType() == 1) {
            return false;
        }

        // Ids are compared as strings, so a comment user id of 42 matches only the account id
        // "42".
        if (itemView.accountInfo != null && itemView.accountInfo.getUserId() != null
                && itemView.accountInfo.getUserId().equals("" + itemView.comment.getUserid())) {
            CommentDialogUtil.showCommentMenu(itemView.context, 1, itemView.comment,
                                              itemView.taskListener);
        } else {
            if (itemView.isPostAuthor()) {
                // 当前用户为帖子作者
                CommentDialogUtil.showCommentMenu(itemView.context, 5,
                                                  itemView.comment, itemView.taskListener);
            } else {
                // 其他用户的评论
                WeaverBiRecorder.getInstance(itemView.context).recordSimpleAct(
                        "E1314", "E1416", "");
                CommentDialogUtil.showCommentMenu(itemView.context, 4, 
                                                  itemView.comment ,null);
            }
        }
        // Returning false leaves the long press unconsumed, so the framework may also deliver a
        // normal click to the row on release.
        return false;
    }

}
