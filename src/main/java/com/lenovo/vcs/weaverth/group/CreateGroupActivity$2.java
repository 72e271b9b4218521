/*
 * Click listener that initViews attaches to the create button; a tap calls onSubmitClicked, which
 * validates the form before submitting.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

class CreateGroupActivity$2 implements View.OnClickListener {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$2(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    @Override
    public void onClick(View paramView) {
       activity.onSubmitClicked();
    }
}
