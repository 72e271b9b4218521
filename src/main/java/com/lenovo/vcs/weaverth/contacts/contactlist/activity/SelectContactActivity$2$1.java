/*
 * Runnable that the loader thread posts to the activity's handler. It reads the cached relation
 * list and shows it with immediately set, which forces a fresh sort and a new adapter.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

class SelectContactActivity$2$1 implements Runnable {


    final SelectContactActivity$2 owner;


    SelectContactActivity$2$1(SelectContactActivity$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List<ContactCloud> contactClouds = RelationControl.getInstance().getMyCacheRelation();
        // Any exception from sorting or binding is printed and swallowed.
        try{
            owner.activity.showContacts(contactClouds,true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
