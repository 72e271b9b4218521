/*
 * Broadcasts the show-contacts-relation intent through the scene's context; the scene schedules it
 * to fire after its staggered fade-in animations have been given time.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import android.content.Intent;

import com.lenovo.vcs.weaverth.relation.ui.chain.LeUpdateRelationReceiver;

class SendUpdateTask implements Runnable {
	
	final RelationChainScene owner;
	
	SendUpdateTask(RelationChainScene owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.getScene().getContext().sendBroadcast(new Intent(LeUpdateRelationReceiver.showContactsRelationAction));
	}

}
