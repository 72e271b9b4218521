package com.lenovo.vcs.weaverth.profile.login.activity.view;

/**
 * Callback fired when the Weixin login button is tapped.
 */
public interface WeixinEnterListener {
    void onEnterClick();
}
