/*
 * Click listener that initViews attaches to the visibility row; a tap calls openVisibilityPrivacy,
 * which also does nothing in edit mode.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

class CreateGroupActivity$13 implements View.OnClickListener {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$13(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    @Override
    public void onClick(View paramView) {
        activity.openVisibilityPrivacy();
    }
}
