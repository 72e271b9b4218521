/*
 * Click listener for the confirm button that calls confirmSelection, which stores the selected
 * account ids in the result intent under "result".
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.view.View;

class MultiSelectContactActivity$2 implements View.OnClickListener {


    final MultiSelectContactActivity activity;

    MultiSelectContactActivity$2(MultiSelectContactActivity activity) {
          this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmSelection();
    }
}
