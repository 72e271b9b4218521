/*
 * Turns five broadcast actions into calls on an AddContactController. An update-relation broadcast
 * resets the level view to index 0 and sends the relation scene back home. The portrait action
 * reloads the user's own portrait, the red-dot actions show or hide the QYT red dot on the
 * relation scene, and the contacts-relation action flushes the pending contact. The level view and
 * relation scene are null-checked before each use, while the portrait and flush actions call the
 * controller directly.
 */
package com.lenovo.vcs.weaverth.relation.ui.qycontact.relation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.relation.ui.qycontact.AddContactController;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class LeUpdateRelationReceiver extends BroadcastReceiver{
    private static final String TAG = LeUpdateRelationReceiver.class.getSimpleName();
    /**
     * These action strings are public, so senders and intent filters can use the same values as
     * this receiver.
     */
    public static String ACTION_UPDATE_RELATION = "com.lenovo.vcs.weaverth.relation.ui.chain.update_relation";
    public static String ACTION_UPDATE_PORTRAIT = "com.lenovo.vcs.weaverth.relation.ui.chain.update_portrait";
    
    public static String ACTION_SHOW_QYT_RED_DOT = "com.lenovo.vcs.weaverth.relation.ui.chain.show_qyt_red_dot";
    public static String ACTION_REMOVE_QYT_RED_DOT = "com.lenovo.vcs.weaverth.relation.ui.chain.remove_qyt_red_dot";
    
    public static String ACTION_SHOW_CONTACTS_RELATION = "com.lenovo.vcs.weaverth.relation.ui.chain.show_contacts_relation";
    
    private AddContactController relationPager = null;

    public LeUpdateRelationReceiver(AddContactController relationPager) {
        this.relationPager = relationPager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "---------onReceive---------");
        if (intent != null) {
            String action = intent.getAction();
            // At most one branch runs per intent, and null or unknown actions fall through with no
            // effect.
            if (ACTION_UPDATE_RELATION.equals(action)) {
                Logger.debug(TAG, "---------UPDATE_RELATION---------");
                // Either view may be absent, so each reset is skipped on its own when its view is
                // null.
                if (relationPager.levelView != null) {
                    relationPager.levelView.setLevelIndex(0);
                }
                if (relationPager.relationScene != null) {
                    relationPager.relationScene.returnHome(0);
                }
            } else if (ACTION_UPDATE_PORTRAIT.equals(action)) {
                Logger.debug(TAG, "---------UPDATE_PORTRAIT---------");
                relationPager.reloadMySelfPortrait();
            } else if (ACTION_SHOW_QYT_RED_DOT.equals(action)) {
            	if(relationPager.relationScene != null) {
            		relationPager.relationScene.setQYTRedDotShow(true);
            	}
            } else if (ACTION_REMOVE_QYT_RED_DOT.equals(action)) {
            	if(relationPager.relationScene != null) {
            		relationPager.relationScene.setQYTRedDotShow(false);
            	}
            } else if (ACTION_SHOW_CONTACTS_RELATION.equals(action)) {
                relationPager.flushPendingContact();
            }
        }
    }
}
