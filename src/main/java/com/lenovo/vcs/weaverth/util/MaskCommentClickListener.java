/*
 * Handles the mask row of the comment menu. It closes the menu, records an analytics event and
 * opens a two-button SelectDialog asking for confirmation. MaskConfirmDialogListener handles the
 * choice and reads this object's context and comment, which is why those fields are
 * package-visible.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;
import com.lenovo.vctl.weaverth.model.FeedComment;

final class MaskCommentClickListener implements View.OnClickListener
{
    final Dialog dialog;
    final Context context;
    final FeedComment comment;

    MaskCommentClickListener(Dialog dialog,Context context, FeedComment comment)
    {
        this.dialog = dialog;
        this.context = context;
        this.comment = comment;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
         // The recorder is obtained from the application instance rather than the click context.
         WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1081", "E1461", "E1462");

          	SelectDialog confirmDialog = new SelectDialog(context);
          	// The left button is "no" and the right button is "yes". MaskConfirmDialogListener
          	// treats only the right button as confirmation and starts the block.
          	confirmDialog.showTwoButtons(context.getString(R.string.text_hint), context.getString(R.string.anon_comment_mask_tip),
          			context.getString(R.string.no), context.getString(R.string.yes), new MaskConfirmDialogListener(this,confirmDialog));
          	confirmDialog.show();
          	
          	

         
         
    }
}
