/*
 * Finishes a layer translation from the current node to the future node: it updates the relation
 * path, swaps the two sprites and loads the new center's neighbors.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import com.lenovo.vcs.weaverth.relation.ui.chain.sprite2.ContactSprite;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class LayerAnimListener implements SpriteLifecycleListener {
	
	final RelationChainScene owner;
	
	LayerAnimListener(RelationChainScene owner) {
		this.owner = owner;
	}

	@Override
	public void onBegin() {
		Logger.debug(RelationChainScene.TAG, "---onLayerAnimaStart---");
	}

	@Override
	public void onEnd() {
		Logger.debug("jdoe: ", "---onLayerAnimaFinish---");

		ContactSprite currentSprite = owner.getCurrentSprite();
		ContactSprite futureSprite = owner.getFutureSprite();

		Logger.debug("jdoe: ", "currentSprite.getId(): " + currentSprite.getName());
		Logger.debug("jdoe: ", "futureSprite.getId(): " + futureSprite.getName());
		Logger.debug("jdoe: ", "mRelationPathStack.size(): " + owner.relationPath.size());
		// Backward-move check: when the path's top two entries are the current and future
		// contacts, the user is returning to the previous node, so both are popped and
		// pushCurrentSprite below re-pushes the future one. For example, path [me, A] with current
		// A and future me becomes [], then [me]. A forward move skips this block, so the path
		// grows by one entry.
		if (owner.relationPath.size() >= 2) {
			// 后退判断
			ContactCloud currentContactCloud = owner.relationPath.get(owner.relationPath.size() - 1);
			ContactCloud futureContactCloud = owner.relationPath.get(owner.relationPath.size() - 2);

			Logger.debug("jdoe: ", "currentContactCloud.getId(): " + currentContactCloud.getAccountId());
			Logger.debug("jdoe: ", "futureContactCloud.getId(): " + futureContactCloud.getAccountId());

			if (currentSprite.getName().equals(currentContactCloud.getAccountId())
				&& futureSprite.getName().equals(futureContactCloud.getAccountId())) {
				owner.relationPath.pop();
				owner.relationPath.pop();
				futureSprite.setDefaultAvatarRes(owner.relationPath.size());

				Logger.debug("jdoe: ", "mRelationPathStack.size(): " + owner.relationPath.size());
			}
		}

		owner.pushCurrentSprite(futureSprite);
		
		owner.setFutureSprite(currentSprite);

		// 进行数据的重新加载。
		owner.loadRelationData(owner.getCurrentSprite());
	}

}
