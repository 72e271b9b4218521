/*
 * Updates the NavigationActivity's badges and account avatar in response to three broadcast
 * actions, changing the activity it was constructed with directly and ignoring every other action.
 */
package com.lenovo.vcs.weaverth.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class NavigationReceiver extends BroadcastReceiver {
     
    
    final NavigationActivity activity; 
    
    NavigationReceiver(NavigationActivity a) {
        activity = a; 
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.lenovo.vctl.weaverth.action.newcommentchanged".equals(action)) {
            int type = intent.getIntExtra("type", -1);
            // Type 2 hides the comment badge, while any other value, including the default -1 used
            // when the extra is missing, hides the anonymous feed badge.
            if (type == 2) {
                activity.hideNewCommentBadge();
            }
            else {
                activity.hideNewAnonFeedBadge();
            }
        } else if ("com.lenovo.vctl.weaverth.action.has.new.feed".equals(action)) {
            intent.getBooleanExtra("has_new_feed", false);
            // The new-feed badge is hidden whatever the intent carries.
            activity.newFeedBadge.setVisibility(View.GONE);
        } else if ("com.lenovo.vcs.phone.weaverth.login.finish".equals(action)) {
            activity.refreshAccountAvatar(); 
        } 
    }
    
}
