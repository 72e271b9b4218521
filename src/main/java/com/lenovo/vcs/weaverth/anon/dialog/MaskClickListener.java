/*
 * Handles the mask row: it closes the item menu and, once login is confirmed, asks the user to
 * confirm masking the item's author. Its fields are read later by MaskConfirmListener and
 * MaskSettingCallback, which reach the context, item and feed listener through this object.
 */
package com.lenovo.vcs.weaverth.anon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedEventListener;
import com.lenovo.vcs.weaverth.phone.popup.dialog.SelectDialog;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.model.FeedItem;

final class MaskClickListener implements View.OnClickListener {

    final Dialog dialog;
    
    final Context context;
    final FeedItem item;
    final FeedEventListener listener;

    MaskClickListener(Dialog dialog, Context context, FeedItem item,
            FeedEventListener listener) {
        this.dialog = dialog;
        this.context = context;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (LoginCheckUtil.getInstance().loginIfNeeded(context)) {
            // This local dialog hides the field of the same name; the item menu was already closed
            // above.
            final SelectDialog dialog = new SelectDialog(context);
            dialog.showTwoButtons(
                    context.getString(R.string.text_hint),
                    context.getString(R.string.anon_mask_tip),
                    context.getString(R.string.no),
                    context.getString(R.string.yes),
                    new MaskConfirmListener(this, dialog));

            dialog.show();
        }
    }

}
