/*
 * Forwards every click on the add-friend header button to the fragment's addFriend, whichever view
 * was tapped.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
    final LeSingleChatView view;

    
    AddFriendClickListener(LeSingleChatView view) {
        
        this.view = view;
    }

    
    @Override
    public void onClick(View v) {
        
        view.addFriend();
    }
}
