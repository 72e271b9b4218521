/*
 * Runnable that onCreate posts to the activity's handler. It reads the cached relation list and
 * passes it to showContacts, which sorts that list and binds it to the contact list.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

class MultiSelectContactActivity$4 implements Runnable {


    final MultiSelectContactActivity activity;

    MultiSelectContactActivity$4(MultiSelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<ContactCloud> contactClouds = RelationControl.getInstance()
                .getMyCacheRelation();
        // Any exception from sorting or binding is printed and swallowed, and the list stays
        // unshown.
        try {
            activity.showContacts(contactClouds);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
