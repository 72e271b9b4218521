/*
 * After a sprite added by addRelationSprite finishes scaling in, posts code 201 so the scene loads
 * the current node's neighbors.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import com.lenovo.vcs.weaverth.relation.ui.chain.base.sprite.SpriteListener;

class RelocateListener implements SpriteListener {
	
	final RelationChainScene owner;
	
	RelocateListener(RelationChainScene owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {		
	}

	@Override
	public void onEnd() {
		// 动画结束后重新加载周围节点。
		owner.postMessage(201);
	}

}
