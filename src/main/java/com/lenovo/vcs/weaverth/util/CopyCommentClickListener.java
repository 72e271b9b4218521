/*
 * Copies the comment's text to the system clipboard when the copy row is clicked, then dismisses
 * the menu dialog.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lenovo.vctl.weaverth.model.FeedComment;

final class CopyCommentClickListener implements View.OnClickListener
{
    final Context context;
    final FeedComment comment;
    final Dialog dialog;

    CopyCommentClickListener(Context context, FeedComment comment, Dialog dialog)
    {
        this.context = context;
        this.comment = comment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Log.w("wlb", "dialog_comment_copy");
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The comment is read only at click time, so the comment given to the menu must be
        // non-null by then or this line throws.
        clipboardManager.setText(comment.getContent());
        dialog.dismiss();
    }
}
