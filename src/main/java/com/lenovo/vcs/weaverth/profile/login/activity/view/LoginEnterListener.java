/*
 * Callback fired when the normal login button is tapped.
 */
package com.lenovo.vcs.weaverth.profile.login.activity.view;

public interface LoginEnterListener {
    void onEnterClick();
}
