package com.lenovo.vcs.weaverth.profile.tools;

/**
 * Callback fired with the new online state.
 */
public interface StateChangeListener {
    void onStateChanged(boolean isOnline);
}
