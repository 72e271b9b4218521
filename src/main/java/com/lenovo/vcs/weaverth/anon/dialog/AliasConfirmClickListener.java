/*
 * Handles the alias dialog's confirm button by passing the typed alias to the confirm listener and
 * then closing the dialog.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

import android.view.View;

class AliasConfirmClickListener implements View.OnClickListener {

    final AnonAliasDialog dialog;

    AliasConfirmClickListener(AnonAliasDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no confirm listener set, a tap leaves the dialog open.
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onConfirm(dialog.aliasInput.getText()
                    .toString());
            dialog.dismiss();
        }
    }

}
