/*
 * Receiver registered by QyyTab that keeps two checked items in the tab's pager in step with
 * stored flags. On the binding-TV success action it reads "bindingtv", and on the relation-update
 * action it reads "hasrelation", from the tab's prefs, defaulting to false. It stores the value on
 * the tab and checks the matching item. It does nothing while the tab's viewPager is null.
 */
package com.lenovo.vcs.weaverth.viewgenerator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;

class TabStateReceiver extends BroadcastReceiver {
    final QyyTab tab;

    TabStateReceiver(QyyTab tab) {
        this.tab = tab;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (tab.viewPager != null) {
            if ("BINDINGTV_RESULT_SUCCESS".equals(action)) {
                tab.bindingTvBound = tab.prefs.getBoolean("bindingtv", false);
                tab.tabViewPager.setItemChecked("bindingtv", tab.bindingTvBound);
            } else if (LeUpdateRelationReceiver.updateRelationAction.equals(action)) {
                tab.hasRelation = tab.prefs.getBoolean("hasrelation", false);
                tab.tabViewPager.setItemChecked("hasrelation", tab.hasRelation);
            }
        }
    }
}
