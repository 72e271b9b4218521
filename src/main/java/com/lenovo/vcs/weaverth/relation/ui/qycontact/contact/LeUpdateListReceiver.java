/*
 * Broadcast receiver that makes the given contact list controller refresh when it gets the
 * update-relation action defined by LeUpdateRelationReceiver in the chain package. Null intents
 * and any other action are ignored.
 */
package com.lenovo.vcs.weaverth.relation.ui.qycontact.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;
import com.lenovo.vcs.weaverth.relation.ui.qycontact.QyContactListController;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class LeUpdateListReceiver extends BroadcastReceiver {
    private static final String TAG = LeUpdateListReceiver.class.getSimpleName();
    private QyContactListController contactListPager = null;

    public LeUpdateListReceiver(QyContactListController contactListPager) {
        this.contactListPager = contactListPager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "---------onReceive---------");
        if (intent != null) {
            String action = intent.getAction();
            // Calling equals on the constant handles an intent that has no action.
            if (LeUpdateRelationReceiver.updateRelationAction.equals(action)) {
                contactListPager.refresh();
            }
        }
    }
}
