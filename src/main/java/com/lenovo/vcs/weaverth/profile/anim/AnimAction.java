/*
 * Callback that LeRunView fires with its index when a fade animation ends.
 */
package com.lenovo.vcs.weaverth.profile.anim;

public interface AnimAction {

    public void onImageSwitched(int index);
}
