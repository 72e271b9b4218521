/*
 * Collapses the menu after a selected item's animation ends by posting RayMenuCollapseTask, so the
 * collapse runs on a later turn of the view's message queue.
 */
package com.lenovo.vcs.weaverth.view;

import android.view.animation.Animation;

class RayMenuAnimationListener implements Animation.AnimationListener {

	final RayMenu menu;

	RayMenuAnimationListener(RayMenu aMenu) {
		menu = aMenu;
	}

	public void onAnimationEnd(Animation animation) {
		menu.postDelayed(new RayMenuCollapseTask(this), 0L);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
