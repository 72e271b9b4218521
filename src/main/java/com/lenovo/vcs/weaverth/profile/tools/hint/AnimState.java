/*
 * One animation frame passed from a worker thread to the HintWindow handler: alpha, y position and
 * an end-of-phase flag.
 */
package com.lenovo.vcs.weaverth.profile.tools.hint;

class AnimState{
	final HintWindow hintWindow;
	public int step;
	public float alpha;
	public boolean isEnd;

	AnimState(HintWindow hintWindow){
		this.hintWindow = hintWindow;
		this.step = 0;
		this.alpha = 0;
		this.isEnd  = false;
	}
}
