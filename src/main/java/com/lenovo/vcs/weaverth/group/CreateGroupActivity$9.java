/*
 * Click listener that initViews attaches to the anonymous status row; a tap calls openAnonPrivacy,
 * which does nothing in edit mode.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

class CreateGroupActivity$9 implements View.OnClickListener {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$9(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    @Override
    public void onClick(View paramView) {
        activity.openAnonPrivacy();
    }
}
