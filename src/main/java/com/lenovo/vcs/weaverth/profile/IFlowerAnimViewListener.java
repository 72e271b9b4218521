/*
 * Declares a listener with a single no-argument callback, animFinish.
 */
package com.lenovo.vcs.weaverth.profile;

public interface IFlowerAnimViewListener {
	public void animFinish();
}
