/*
 * Routes two message codes posted through RelationChainScene.postMessage back into the scene on
 * the handler's thread: 200 reloads the user's own neighborhood and 201 reloads the current node's
 * neighborhood.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

import android.os.Handler;
import android.os.Message;

class ChainHandler extends Handler {
	
	final RelationChainScene owner;
	
	ChainHandler(RelationChainScene owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 重新加载自己周围的节点
			case 200:
				owner.loadMySelfArroundData();
				break;

			// 重新加载当前节点周围的节点
			case 201:
				owner.loadRelationData(owner.getCurrentSprite());
				break;
		}

	}
	
}
