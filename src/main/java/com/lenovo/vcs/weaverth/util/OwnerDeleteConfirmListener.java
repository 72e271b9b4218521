/*
 * Handles the owner-delete confirmation. The left button only closes the dialog. The right button
 * closes it and submits a DeleteCommentOp with the true flag, using the context, comment and
 * listener held by the owning click listener.
 */
package com.lenovo.vcs.weaverth.util;

import com.lenovo.vcs.weaverth.feed.op.DeleteCommentOp;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

class OwnerDeleteConfirmListener implements DialogButtonListener {
	final OwnerDeleteClickListener owner;
	final SelectDialog confirmDialog;

    OwnerDeleteConfirmListener(OwnerDeleteClickListener ownerDeleteClickListener,SelectDialog confirmDialog)
    {
        owner = ownerDeleteClickListener;
        this.confirmDialog = confirmDialog;
    }

	@Override
	public void OnLeftClicked() {
		confirmDialog.dismiss();
		
	}

	@Override
	public void OnRightClicked() {
		confirmDialog.dismiss();
        // owner.context must be a YouyueAbstratActivity or the cast throws. The true flag is what
        // separates this path from the plain delete row.
        DeleteCommentOp op = new DeleteCommentOp((YouyueAbstratActivity) owner.context,
        		owner.comment, true, owner.listener);
        ViewDealer.getVD().submit(op);
		
	}
	
}
