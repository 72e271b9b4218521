/*
 * A press on the chat list collapses the bottom bar's panels through hideKeyboard, and returning
 * false lets the list handle the touch as usual.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {
    final LeSingleChatView view;

    
    PanelTouchListener(LeSingleChatView view) {
        
        this.view = view;
    }

    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.hideKeyboard();
        }
        return false;
    }
}
