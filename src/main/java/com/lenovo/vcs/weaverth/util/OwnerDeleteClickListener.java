/*
 * Handles the owner-delete row of the comment menu. It closes the menu and opens a SelectDialog
 * asking for confirmation, and OwnerDeleteConfirmListener deletes the comment when the right
 * button is chosen. The fields are package-visible so that the confirm listener can read the
 * context, comment and listener.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;
import com.lenovo.vctl.weaverth.model.FeedComment;

final class OwnerDeleteClickListener implements View.OnClickListener
{
    final Dialog dialog;
    final Context context;
    final FeedComment comment;
    final FeedEventListener listener;

    OwnerDeleteClickListener(Dialog dialog, Context context, FeedComment comment,FeedEventListener listener)
    {
        this.dialog = dialog;
        this.context = context;
        this.comment = comment;
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
          	SelectDialog confirmDialog = new SelectDialog(context);
          	// The left button is "no" and the right button is "yes", matching
          	// OwnerDeleteConfirmListener, which deletes only on a right click.
          	confirmDialog.showTwoButtons(context.getString(R.string.text_hint), context.getString(R.string.owner_del_comment),
          			context.getString(R.string.no), context.getString(R.string.yes), new OwnerDeleteConfirmListener(this,confirmDialog));
          	confirmDialog.show();
          	

        
    }
}
