/*
 * Callback fired once the relation scene's earth-scale animation has finished.
 */
package com.lenovo.vcs.weaverth.relation.ui.chain;

public interface EarthScaleListener {
	public void onEarthScaleEnd();
}
