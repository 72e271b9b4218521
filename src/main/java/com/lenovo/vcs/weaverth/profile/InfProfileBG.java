/*
 * Declares a listener with a single no-argument callback, loadFinish.
 */
package com.lenovo.vcs.weaverth.profile;

public interface InfProfileBG {
	public void loadFinish();
}
