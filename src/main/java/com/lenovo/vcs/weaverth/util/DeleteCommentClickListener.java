/*
 * Handles the delete row of the comment menu. It builds a DeleteCommentOp for the comment together
 * with the listener to notify, submits the op through ViewDealer and dismisses the menu.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.feed.op.DeleteCommentOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

final class DeleteCommentClickListener implements View.OnClickListener
{
    final Context context;
    final FeedComment comment;
    final FeedEventListener listener;
    final Dialog dialog;

    DeleteCommentClickListener(Context context, FeedComment comment,
            FeedEventListener listener, Dialog dialog)
    {
        this.context = context;
        this.comment = comment;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Log.w("wlb", "dialog_comment_delete");
        // The context must be a YouyueAbstratActivity or the cast throws. This path passes false,
        // while the owner-delete path in OwnerDeleteConfirmListener passes true.
        DeleteCommentOp op = new DeleteCommentOp((YouyueAbstratActivity) context,
                comment, false, listener);
        ViewDealer.getVD().submit(op);
        dialog.dismiss();
    }
}
