/*
 * Click listener that initViews attaches to the enter privacy row; a tap calls openEnterPrivacy,
 * which does nothing in edit mode.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

class CreateGroupActivity$12 implements View.OnClickListener {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$12(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    @Override
    public void onClick(View paramView) {
        activity.openEnterPrivacy();
    }
}
