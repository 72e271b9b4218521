/*
 * When the reminder dialog is confirmed, starts a translate animation on the fragment's reminder
 * strip, passing the strip's current height and 500L; refreshAnonRemind sets the translation back
 * to 0 when no dialog is shown.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import com.lenovo.vcs.weaverth.dialogue.ui.RemindDialogListener;
import com.lenovo.vcs.weaverth.util.ViewAnimationUtil;

class AnonRemindHandler implements RemindDialogListener {
    final LeSingleChatView view;

    
    AnonRemindHandler(LeSingleChatView view) {
        
        this.view = view;
    }

    
    @Override
    public void onConfirm() {
        ViewAnimationUtil.startTranslateAnimation(view.anonRemindLayout,
                view.anonRemindLayout.getHeight(),
                500L, null);
    }
}
