/*
 * Handles taps on the header block button: it records a simple BI action, then opens the popup
 * built by showBlackMenu, anchored under that button.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.main.YouyueApplication;

class BlackClickListener implements View.OnClickListener {
    final LeSingleChatView view;

    
    BlackClickListener(LeSingleChatView view) {
        
        this.view = view;
    }

    
    @Override
    public void onClick(View v) {
        WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1117", "E1672", "");
        view.showBlackMenu();
    }
}
