/*
 * Runnable that collapses the RayMenu held by the given animation listener.
 */
package com.lenovo.vcs.weaverth.view;

class RayMenuCollapseTask implements Runnable {

	final RayMenuAnimationListener animationListener;

	RayMenuCollapseTask(RayMenuAnimationListener aAnimationListener) {
		animationListener = aAnimationListener;
	}

	public void run() {
		animationListener.menu.collapse();
	}
}
