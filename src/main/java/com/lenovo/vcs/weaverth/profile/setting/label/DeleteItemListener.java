package com.lenovo.vcs.weaverth.profile.setting.label;

import android.util.Log;

/**
 * Listener for the chosen-label grid: a tap there removes that label.
 */
class DeleteItemListener implements ItemSelectListener {
    final LabelActivity activity;

    DeleteItemListener(LabelActivity self) {
        this.activity = self;
    }

    /**
     * Removes the tapped item from the selected list and clears its mark on the select pages.
     */
    @Override
    public void onItemSelected(LabelItem item) {
        this.activity.deleteView.removeItem(item);
        Log.d("TMP", "item.page, item.parentID:" + item.lastModified + "," + item.id);
        // Clears the mark on the group page so the label can be picked again.
        this.activity.selectView.clearItemSelection(item.lastModified, item.id);
        this.activity.updateCount();
    }

    @Override
    public void onItemDeselected(LabelItem item) {
        // Do nothing.
    }
}
