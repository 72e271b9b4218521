/*
 * Handles the block-and-report entry of the popup: after recording a BI action, it dismisses the
 * popup and opens the report dialog, whose choice then reports the user and blocks without a
 * toast.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

class BlackReportClickListener implements View.OnClickListener {
    final LeSingleChatView view;

    
    BlackReportClickListener(LeSingleChatView view) {
        
        this.view = view;
    }

    
    @Override
    public void onClick(View v) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1117", "E1674", "");
        view.popupMenu.dismiss();
        view.showMoreDialog();
    }
}
