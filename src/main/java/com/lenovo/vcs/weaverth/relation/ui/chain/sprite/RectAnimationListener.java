/*
 * Receives the four edges of a rectangle as it animates.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

public interface RectAnimationListener {
	public void onRectChanged (float left, float top, float right, float bottom);
}
