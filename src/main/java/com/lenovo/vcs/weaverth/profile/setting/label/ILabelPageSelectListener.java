/*
 * Callback that receives the index of the chosen label page.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

public interface ILabelPageSelectListener {
    public void select(int pageIndex);
}
