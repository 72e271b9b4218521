/*
 * Rebuilds the chain from a chosen depth of the relation path after the scene has faded everything
 * out. Index 0 restarts from the user's own sprite; any other index keeps the path entries below
 * it and recenters on the contact at that index.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.List;

class ReturnHomeTask implements Runnable {
	
	final RelationChainScene owner;
	final int index;
	
	ReturnHomeTask(RelationChainScene owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		if (index == 0) {
			owner.resetLists();
			
			if (owner.futureSprite != null) {
                synchronized (owner.futureSprite) {
                    owner.futureSprite = null;
                }
			}
			if (owner.currentSprite != null) {
                synchronized (owner.currentSprite) {
                    owner.currentSprite = null;
                }
			}
			
			owner.setOffsetX(owner.getWidth() / 2);
			owner.setOffsetY(owner.getHeight() / 2 - owner.marginBottom / 2);

			owner.addMySelfSprite();

		} else {
			// Entries below the index are copied before resetLists empties the path and are then
			// re-pushed, after which addRelationSprite pushes the target. For example, path [me,
			// A, B, C] with index 2 ends as [me, A, B].
			ContactCloud target = owner.relationPath.get(index);
			
			List<ContactCloud> pathList = new ArrayList<ContactCloud>();
			for (int i = 0; i < index; i++) {
				pathList.add(owner.relationPath.get(i));
			}
			
			// 初始化集合
			owner.resetLists();
			
			// 清除
			if (owner.futureSprite != null) {
                synchronized (owner.futureSprite) {
                    owner.futureSprite = null;
                }
			}
			if (owner.currentSprite != null) {
                synchronized (owner.currentSprite) {
                    owner.currentSprite = null;
                }
			}
			
			owner.setOffsetX(owner.getWidth() / 2);
			owner.setOffsetY(owner.getHeight() / 2 - owner.marginBottom / 2);
			
			for (int i = 0; i < pathList.size(); i++) {
				owner.relationPath.push(pathList.get(i));
			}
			
			owner.addRelationSprite(target, index);
		}

	}

}
