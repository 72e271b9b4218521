/*
 * Handles taps on the group pages. Selecting copies the label's id, name and lastModified into a
 * new item and appends it to the activity's selected grid. Deselecting builds a key from id and
 * lastModified and removes the matching grid entries. Both update the title count.
 */
package com.lenovo.vcs.weaverth.profile.setting.label;

import android.util.Log;

 class SelectItemListener implements ItemSelectListener {
    final LabelActivity activity;

    SelectItemListener(LabelActivity self) {
        this.activity = self;
    }

    @Override
    public void onItemSelected(LabelItem item) {
        Log.d("TMP", "select id:" + item.id + " parentID:"
                    + item.lastModified + " name:" + item.name);
        // The cap of 20 matches the "/20" shown in the title; when the grid is full, the select is
        // ignored here.
        if (this.activity.deleteView.getItemCount() < 20) {
            LabelItem newItem = new LabelItem();
            newItem.id = item.id;
            newItem.name = item.name;
            newItem.lastModified = item.lastModified;
            newItem.id = item.id;
            newItem.lastModified = item.lastModified;
            this.activity.deleteView.addItem(newItem);
            this.activity.updateCount();
        }
    }

    @Override
    public void onItemDeselected(LabelItem item) {
        Log.d("TMP", "unSelect index:" + item.id + " parentID:"
                + item.lastModified + " name:" + item.name);
        LabelItem newItem = new LabelItem();
        newItem.id = item.id;
        newItem.lastModified = item.lastModified;
        this.activity.deleteView.removeMatching(newItem);
         this.activity.updateCount();
    }
}
