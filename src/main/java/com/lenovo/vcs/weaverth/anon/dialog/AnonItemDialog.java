/*
 * Opens a menu dialog for one feed item with a report row and a mask row. Each row's listener gets
 * the dialog, context and item, closes the dialog on tap and then starts its own flow. Only the
 * mask flow receives the feed listener, which it uses to report a completed mask.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vctl.weaverth.model.FeedItem;

public class AnonItemDialog {

    public static void show(final Context context, final FeedItem item, final FeedEventListener listener) {
        final Dialog extendDialog = new Dialog(context, R.style.RoundCornerstyle);
        final View parent = LayoutInflater.from(context).inflate(R.layout.anon_item_dialog, null);
        extendDialog.setContentView(parent);

        View report = parent.findViewById(R.id.report_layout);
        report.setOnClickListener(new ReportClickListener(extendDialog, context, item));

        View mask = parent.findViewById(R.id.mask_layout);
        mask.setOnClickListener(new MaskClickListener(extendDialog, context, item, listener));

        extendDialog.show();
    }
}
