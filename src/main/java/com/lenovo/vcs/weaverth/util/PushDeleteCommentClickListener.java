/*
 * Handles the delete button of the type 2 confirmation dialog. It submits a DeletePushCommentOp
 * for the comment through ViewDealer, then dismisses the dialog.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lenovo.vcs.weaverth.feed.comment.op.DeletePushCommentOp;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

final class PushDeleteCommentClickListener implements View.OnClickListener
{
    final Context context;
    final FeedComment comment;
    final Dialog dialog;

    PushDeleteCommentClickListener(Context context, FeedComment comment,Dialog dialog)
    {
        this.context = context;
        this.comment = comment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Log.w("wlb", "dialog_comment_delete");
        // No event listener is passed here, unlike DeleteCommentOp. The context must be an
        // UnReadCommentActivity or the cast throws.
        DeletePushCommentOp op = new DeletePushCommentOp((UnReadCommentActivity) context,comment);
        ViewDealer.getVD().submit(op);
        dialog.dismiss();
    }
}
