/*
 * Handles the report row: it closes the item menu and, once login is confirmed, records a report
 * event and submits a ReportAnonOp to ViewDealer. The outcome goes to ReportResultCallback, which
 * shows a toast.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lenovo.vcs.weaverth.anon.op.ReportAnonOp;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

final class ReportClickListener implements View.OnClickListener {

    final Dialog dialog;
    
    final Context context;
    final FeedItem item;

    ReportClickListener(Dialog dialog, Context context, FeedItem item) {
        this.dialog = dialog;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (LoginCheckUtil.getInstance().loginIfNeeded(context)) {
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance())
                    .recordSimpleAct("E1293", "E1294", "");
            // The op carries the feed item's id and its author's user id. ReportResultCallback
            // keeps this listener so it can reach its context for toasts.
            ReportAnonOp op = new ReportAnonOp(context, null, item.getId(),
                    item.getUserId(), 1);
            ViewDealer.getVD().submit(op);
            op.setITaskListener(new ReportResultCallback(this));
        }
    }
}
