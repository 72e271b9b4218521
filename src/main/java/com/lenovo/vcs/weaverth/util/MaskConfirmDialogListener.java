/*
 * Handles the mask confirmation dialog. The left button only closes it. The right button closes it
 * and asks BlockOp to block the comment author, and MaskResultCallback receives the result.
 */
package com.lenovo.vcs.weaverth.util;

import com.lenovo.vcs.weaverth.anon.op.BlockOp;
import com.lenovo.vcs.weaverth.phone.popup.dialog.DialogButtonListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;

class MaskConfirmDialogListener implements DialogButtonListener
{
	
	@Override
	public void OnLeftClicked() {
		confirmDialog.dismiss();
	}
	
	@Override
	public void OnRightClicked() {
		confirmDialog.dismiss();
        BlockOp blockOp = BlockOp.getInstance();
        // The author's user id comes from the owning click listener's comment and is turned into a
        // string for blockComment.
        final String id = String.valueOf(owner.comment.getUserid());
        blockOp.blockComment(owner.context, id, new MaskResultCallback(this));
	}
	
    final MaskCommentClickListener owner;
    final SelectDialog confirmDialog;

    MaskConfirmDialogListener(MaskCommentClickListener maskCommentClickListener,SelectDialog confirmDialog)
    {
        owner = maskCommentClickListener;
        this.confirmDialog = confirmDialog;
    }



}
