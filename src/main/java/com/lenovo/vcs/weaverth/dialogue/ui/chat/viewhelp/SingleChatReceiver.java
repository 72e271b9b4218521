/*
 * On a relation update broadcast, reloads and redraws a single chat view that is in local
 * anonymous mode, but only once its contact has a confirmed relation.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;

class SingleChatReceiver extends BroadcastReceiver {
    
    final LeSingleChatView chatView;
    
    SingleChatReceiver(LeSingleChatView view) {
        chatView = view;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(LeSingleChatView.UPDATE_RELATION_ACTION)) {
            if (chatView.isLocalAnon() && RelationControl.getInstance().getConfirmedContact(chatView.contact.getAccountId()) != null) {
                // Data is reloaded before the list is refreshed, so the redraw shows the new data.
                chatView.loadData();
                chatView.refreshList();
            }
        }
    }
}
