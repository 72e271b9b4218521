/*
 * Broadcast receiver that makes the owning RelationMoreActivity reload its list when the
 * relation-update action arrives; the activity registers it in initialize and unregisters it in
 * onDestroy.
 */
package com.lenovo.vcs.weaverth.relation.ui.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class LeUpdateListReceiver extends BroadcastReceiver {

    private static final String TAG = LeUpdateListReceiver.class.getSimpleName();
    private RelationMoreActivity activity = null;

    public LeUpdateListReceiver(RelationMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "---------onReceive---------");
        if (intent != null) {
            String action = intent.getAction();
            // The constant sits on the left, so a null action simply fails the match; every other
            // action is ignored.
            if (LeUpdateRelationReceiver.updateRelationAction.equals(action)) {
                activity.reload();
            }
        }
    }
}
