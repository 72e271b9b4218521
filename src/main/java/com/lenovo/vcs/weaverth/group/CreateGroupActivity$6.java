/*
 * Click listener that initViews attaches to the portrait row; a tap calls openPhotoPicker, which
 * starts the single-photo picker whose result leads to cropping.
 */
package com.lenovo.vcs.weaverth.group;

import android.view.View;

class CreateGroupActivity$6 implements View.OnClickListener {
    
    final CreateGroupActivity activity;

    CreateGroupActivity$6(CreateGroupActivity createservicegroupactivity) {
        activity = createservicegroupactivity;
    }
    
    @Override
    public void onClick(View paramView) {
       activity.openPhotoPicker();
    }
}
