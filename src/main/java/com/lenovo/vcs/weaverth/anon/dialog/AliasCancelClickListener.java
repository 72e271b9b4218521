/*
 * Handles the alias dialog's cancel button: it closes the dialog first, then tells the cancel
 * listener, if one is set.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

import android.view.View;

class AliasCancelClickListener implements View.OnClickListener {

    final AnonAliasDialog dialog;

    AliasCancelClickListener(AnonAliasDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel();
        }
    }

}
