/*
 * Click listener that initViews attaches to the introduction row; a tap calls openIntroEditor,
 * which passes the current introduction to the editor.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

class CreateGroupActivity$8 implements View.OnClickListener {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$8(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    @Override
    public void onClick(View paramView) {
        activity.openIntroEditor();
    }
}
