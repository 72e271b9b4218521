/*
 * Turns five relation-chain broadcast actions into calls on the RelationActivity given to its
 * constructor: resetting the level view and scene to index 0, reloading the user's portrait,
 * showing or hiding the red dot on the relation layer, and applying a pending contact. A null
 * intent and any other action are ignored, and each action is only logged before its branch runs.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class LeUpdateRelationReceiver extends BroadcastReceiver {
    private static final String TAG = LeUpdateRelationReceiver.class.getSimpleName();

    /**
     * Senders must use these exact strings as the intent action; matching is by equals, so any
     * other string falls through every branch without effect.
     */
    public static String updateRelationAction = "com.lenovo.vcs.weaverth.relation.ui.chain.update_relation";
    public static String updatePortraitAction = "com.lenovo.vcs.weaverth.relation.ui.chain.update_portrait";
    public static String showQytRedDotAction = "com.lenovo.vcs.weaverth.relation.ui.chain.show_qyt_red_dot";
    public static String removeQytRedDotAction = "com.lenovo.vcs.weaverth.relation.ui.chain.remove_qyt_red_dot";
    public static String showContactsRelationAction = "com.lenovo.vcs.weaverth.relation.ui.chain.show_contacts_relation";

    private RelationActivity activity = null;

    public LeUpdateRelationReceiver(RelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(TAG, "---------onReceive---------");

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        
        if(LeUpdateRelationReceiver.updateRelationAction.equals(action)) {
            Logger.log(TAG, "---------UPDATE_RELATION---------");
            // Each target is checked for null and skipped when absent; both are set to index 0 so
            // the level view and the scene agree.
            if (activity.levelView != null) {
                activity.levelView.setLevelIndex(0);
            }
            if (activity.relationShipScene != null) {
                activity.relationShipScene.returnHome(0);
            }
        } else if (LeUpdateRelationReceiver.updatePortraitAction.equals(action)) {
            Logger.log(TAG, "---------UPDATE_PORTRAIT---------");
            activity.reloadMySelfPortrait();
        } else if (LeUpdateRelationReceiver.showQytRedDotAction.equals(action)) {
            if (activity.relationShipScene != null) {
                activity.relationShipScene.setQYTRedDotShow(true);
            }
        } else if (LeUpdateRelationReceiver.removeQytRedDotAction.equals(action)) {
            if (activity.relationShipScene != null) {
                activity.relationShipScene.setQYTRedDotShow(false);
            }
        } else if (LeUpdateRelationReceiver.showContactsRelationAction.equals(action)) {
            activity.applyPendingContact();
        }
    }

}
