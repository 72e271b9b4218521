/*
 * Click listener that initViews attaches to the gender privacy row; a tap calls
 * CreateGroupActivity.openGenderPrivacy, which opens the gender picker.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

class CreateGroupActivity$10 implements View.OnClickListener {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$10(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    @Override
    public void onClick(View paramView) {
        activity.openGenderPrivacy();
    }
}
