/*
 * Handles the report row of the comment menu. It records an analytics event and closes the menu.
 * Once LoginCheckUtil confirms a login, it submits a ReportAnonOp for the comment and its author,
 * and ReportCommentCallback shows the outcome.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lenovo.vcs.weaverth.anon.op.ReportAnonOp;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vctl.weaverth.model.FeedComment;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

final class ReportCommentClickListener implements View.OnClickListener
{
    final Context context;
    final Dialog dialog;
    final FeedComment comment;

    ReportCommentClickListener(Context context, Dialog dialog, FeedComment comment)
    {
        this.context = context;
        this.dialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onClick(View v)
    {
         WeaverBiRecorder.getInstance(context).recordSimpleAct("E1416", 
		        "E1417", "");

        dialog.dismiss();
        // If loginIfNeeded returns false, no report is sent. The menu is already closed at that
        // point, so the user has to open it again to report.
        if (LoginCheckUtil.getInstance().loginIfNeeded(context))
        {
               ReportAnonOp report = new ReportAnonOp(context, null,
                       comment.getCommentId(), comment.getUserid(), 2);
               ViewDealer.getVD().submit(report);
               report.setITaskListener(new ReportCommentCallback(this));
           
        }
    }
}
