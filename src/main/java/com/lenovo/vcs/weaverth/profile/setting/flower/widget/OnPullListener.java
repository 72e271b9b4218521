/*
 * Callback with one no-argument method, onPull, for a pull event.
 */
package com.lenovo.vcs.weaverth.profile.setting.flower.widget;

//对外提供PULL接口
public interface OnPullListener {
    public void onPull();
}
