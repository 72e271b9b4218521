/*
 * Click listener that finishes the CreateGroupActivity it holds; initViews attaches it to the back
 * row, so tapping it leaves without submitting.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

class CreateGroupActivity$1 implements View.OnClickListener {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$1(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    @Override
    public void onClick(View paramView) {
       activity.finish();
    }
}
