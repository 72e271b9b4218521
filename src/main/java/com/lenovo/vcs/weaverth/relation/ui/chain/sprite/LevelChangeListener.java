/*
 * Notifies listeners of a new integer level index.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

public interface LevelChangeListener {
	public void onLevelChanged(int level);
}
