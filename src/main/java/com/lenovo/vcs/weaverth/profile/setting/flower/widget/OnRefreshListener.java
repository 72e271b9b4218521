/*
 * Callback that PullDownView fires once when a release starts loading.
 */
package com.lenovo.vcs.weaverth.profile.setting.flower.widget;

//刷新回调
public interface OnRefreshListener {
	public void onRefresh();
}
