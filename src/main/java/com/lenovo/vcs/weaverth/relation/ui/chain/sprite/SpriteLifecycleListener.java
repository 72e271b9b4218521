/*
 * Callbacks marking the beginning and end of a sprite's lifecycle.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

public interface SpriteLifecycleListener {
	public void onBegin();
	public void onEnd();
}
