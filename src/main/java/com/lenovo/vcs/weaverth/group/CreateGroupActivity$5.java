/*
 * Click listener for the confirm row of the error dialog that validateInput builds; it only
 * dismisses that dialog, so the user stays on the form to fill in the missing fields.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

import com.lenovo.vcs.weaverth.phone.popup.ShareSuccessDialog;

class CreateGroupActivity$5 implements View.OnClickListener {
    
    final CreateGroupActivity activity;
    final ShareSuccessDialog dialog;

    CreateGroupActivity$5(CreateGroupActivity createservicegroupactivity, ShareSuccessDialog newdialog) {
        activity = createservicegroupactivity;
        dialog = newdialog;
    }
    
    @Override
    public void onClick(View paramView) {
        dialog.dismiss();
    }
}
