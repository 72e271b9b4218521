/*
 * Click listener for the select-all text that calls toggleSelectAll on each tap, switching between
 * selecting every contact with an account id and selecting none.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.view.View;

class MultiSelectContactActivity$3 implements View.OnClickListener {

    final MultiSelectContactActivity activity;

    MultiSelectContactActivity$3(MultiSelectContactActivity activity) {
         this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSelectAll();
    }
}
