/*
 * Handles the two buttons of the mask confirmation. The left button closes it and records a
 * decline event, while the right records an accept event, closes it and asks BlockOp to block the
 * item's author, whose result goes to MaskSettingCallback.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

import com.lenovo.vcs.weaverth.anon.op.BlockOp;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;

class MaskConfirmListener implements DialogButtonListener {

    final MaskClickListener clickListener;
    final SelectDialog selectDialog;

    MaskConfirmListener(MaskClickListener clickListener, SelectDialog dialog) {
        this.clickListener = clickListener;
        this.selectDialog = dialog;
    }

    @Override
    public void OnLeftClicked() {
        selectDialog.dismiss();
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                "E1293", "E1453", "E1455");
    }

    @Override
    public void OnRightClicked() {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct(
                "E1293", "E1453", "E1454");
        selectDialog.dismiss();
        // The user id is sent as a string, and the callback reaches back through this listener to
        // the click listener's context, item and feed listener.
        BlockOp.getInstance().blockMessage(
                clickListener.context,
                String.valueOf(clickListener.item
                        .getUserId()),
                new MaskSettingCallback(this));
    }
}
