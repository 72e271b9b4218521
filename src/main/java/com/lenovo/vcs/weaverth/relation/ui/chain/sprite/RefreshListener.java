/*
 * After the user's own sprite finishes scaling in, posts code 200 so the scene loads that sprite's
 * surrounding contacts.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.SpriteListener;

class RefreshListener implements SpriteListener {
	
	final RelationChainScene owner;
	
	RefreshListener(RelationChainScene owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {
		owner.postMessage(200);	
	}

}
