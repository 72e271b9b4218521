/*
 * Handles the OK button of the clear-comments dialog. When a comment is present it submits a
 * ClearCommentOp for that comment's category through ViewDealer, and in every case it then
 * dismisses the dialog.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lenovo.vcs.weaverth.feed.comment.op.ClearCommentOp;
import com.lenovo.vcs.weaverth.feed.comment.ui.UnReadCommentActivity;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

final class ClearCommentOkClickListener implements View.OnClickListener
{
    final FeedComment comment;
    final Context context;
    final Dialog dialog;

    ClearCommentOkClickListener(FeedComment comment,Context context,Dialog dialog)
    {
        this.comment = comment;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
    	if(comment != null){
    		  // The context is cast to UnReadCommentActivity, so this listener must be built with
    		  // that activity or the click throws ClassCastException.
    		  ClearCommentOp op = new ClearCommentOp((UnReadCommentActivity) context,comment.getCategory());
              ViewDealer.getVD().submit(op);
    	}
        dialog.dismiss();
    }
}
