package com.lenovo.vcs.weaverth.anon.dialog;

import android.content.Context;

import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.profile.persion.edit.op.EditAliasOp;
import com.lenovo.vctl.weaverth.model.FeedItem;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

/**
 * Dialogs of the anonymous feed rows.
 */
public class AnonDialogHelper {

    /**
     * Asks for the user's anonymous alias (on a long press of another user's feed) and saves the
     * one confirmed; listener hears the save's result.
     */
    public static void showAliasDialog(final Context context, FeedItem item, final FeedEventListener listener) {
        AnonAliasDialog dialog = new AnonAliasDialog(context);
        dialog.setConfirmListener(new AnonAliasListener() {
            @Override
            public void onConfirm(String alias) {
                // Only a confirm submits the save, as a USER-class operation. EditAliasOp, not the
                // dialog, tells the listener the result, so a dismissed dialog reports nothing.
                ViewDealer.getVD().submit(new EditAliasOp(context, IOperation.OperationClass.USER, alias, listener));
            }
        });
        dialog.show();
    }
}
