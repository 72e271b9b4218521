/*
 * Callback told when a label item is selected or unselected.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

public interface ILabelSelectListener {
    public void select(LabelItem labelItem);

    public void unSelect(LabelItem labelItem);
}
