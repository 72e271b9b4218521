/*
 * Routes clicks on the navigation screen back to its NavigationActivity, where the settings tab
 * opens account settings and the contacts button launches a contact screen, each branch also
 * recording an analytics action; clicks on views with any other id do nothing.
 */
package com.lenovo.vcs.weaverth.main;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;

public class NavigationClickListener implements View.OnClickListener {
    
    final NavigationActivity activity; 
    
    public NavigationClickListener(NavigationActivity a) {
        activity = a; 
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_set) {
            activity.openAccountSettings(); 
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1018", "E1009", "P1016");
        } else if (v.getId() == R.id.btn_na_contacts) {
            // The contact screen is addressed by an action string rather than by a class, and
            // SHOW_PAGER is set to 1 for it.
            Intent targetIntent = new Intent("com.lenovo.vcs.weaverth.relation.ui.qycontact.QyContactActivity");
            targetIntent.putExtra("SHOW_PAGER", 1);
            WeaverBiRecorder.getInstance(YouyueApplication.getInstance()).recordSimpleAct("P1056", "E1419", "P1058");
            // The intent is not started here but handed to LoginCheckUtil along with the activity
            // and the hint drawable and string ids.
            LoginCheckUtil.getInstance().loginThenStartForResult(activity, targetIntent, R.drawable.login_hint_default, R.string.login_hint_default);
        }
    }
}
