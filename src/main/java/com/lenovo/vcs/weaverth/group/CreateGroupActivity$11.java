/*
 * Click listener that initViews attaches to the area privacy row; a tap calls
 * CreateGroupActivity.openAreaPrivacy, which opens the city picker.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

class CreateGroupActivity$11 implements View.OnClickListener {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$11(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    @Override
    public void onClick(View paramView) {
        activity.openAreaPrivacy();
    }
}
