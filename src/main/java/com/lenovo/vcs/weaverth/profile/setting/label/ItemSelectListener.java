/*
 * Callback pair fired when a label item is selected or deselected.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

public interface ItemSelectListener {
    public void onItemSelected(LabelItem item);
    public void onItemDeselected(LabelItem item);
}
