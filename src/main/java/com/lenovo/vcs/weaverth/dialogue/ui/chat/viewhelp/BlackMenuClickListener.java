/*
 * Handles the plain block entry of the popup: after recording a BI action, it dismisses the popup
 * stored on the fragment and calls blockUser(true), so the blacklist outcome is toasted.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

class BlackMenuClickListener implements View.OnClickListener {
    final LeSingleChatView view;

    
    BlackMenuClickListener(LeSingleChatView view) {
        
        this.view = view;
    }

    
    @Override
    public void onClick(View v) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1117", "E1673", "");
        view.popupMenu.dismiss();
        view.blockUser(true);
    }
}
