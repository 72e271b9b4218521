/*
 * Dismisses the given dialog on click and does nothing else. It serves as the cancel button of the
 * type 3 clear-comments dialog.
 */
package com.lenovo.vcs.weaverth.util;

import android.app.Dialog;
import android.view.View;

final class ClearCommentCancelClickListener implements View.OnClickListener
{
    final Dialog dialog;

    ClearCommentCancelClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
