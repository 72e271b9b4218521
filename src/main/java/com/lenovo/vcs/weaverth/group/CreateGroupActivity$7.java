/*
 * Click listener that initViews attaches to the group name row; a tap calls openNameEditor, which
 * passes the current name to the editor.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

class CreateGroupActivity$7 implements View.OnClickListener {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$7(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    @Override
    public void onClick(View paramView) {
       activity.openNameEditor();
    }
}
