/*
 * Callback run when a LePinchView dismisses itself, before it hides.
 */
package com.lenovo.vcs.weaverth.profile.tools.touchview;

public interface PinchViewListener {
	void dismiss();
}
