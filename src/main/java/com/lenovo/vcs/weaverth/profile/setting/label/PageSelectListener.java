/*
 * Callback that receives the index of a selected label page.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

public interface PageSelectListener {
    public void onPageSelected(int pageIndex);
}
