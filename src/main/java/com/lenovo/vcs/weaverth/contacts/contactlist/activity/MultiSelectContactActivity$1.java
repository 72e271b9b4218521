/*
 * Click listener for the back button that passes the tap to the activity's cancel, which sets a
 * cancelled result and finishes.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.view.View;

class MultiSelectContactActivity$1 implements View.OnClickListener {
    final MultiSelectContactActivity activity;

    MultiSelectContactActivity$1(MultiSelectContactActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.cancel();
    }
}
