/*
 * Item-click listener for the contact list that forwards each tap unchanged to onContactItemClick,
 * which adds the tapped contact's account id to the selection or removes it.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.view.View;
import android.widget.AdapterView;

class MultiSelectContactActivity$5 implements AdapterView.OnItemClickListener {


    final MultiSelectContactActivity activity;

    MultiSelectContactActivity$5(MultiSelectContactActivity activity) {
         this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
            View view, int position, long id) {
        activity.onContactItemClick(parent, view, position, id);
    }
}
