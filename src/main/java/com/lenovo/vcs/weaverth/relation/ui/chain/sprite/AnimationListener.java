/*
 * Callbacks for per-frame animation progress and for animation completion.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain.sprite;

public interface AnimationListener {
	public void onAnimationProgress(float delta);
	public void onAnimationEnd();
}
