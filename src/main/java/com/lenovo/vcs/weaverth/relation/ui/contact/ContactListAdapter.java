/*
 * Same-named subclass of the more-package ContactListAdapter that adds no behaviour and hands the
 * activity and contact list straight to the parent constructor.
 */
package com.lenovo.vcs.weaverth.relation.ui.contact;

import com.lenovo.vcs.weaverth.relation.ui.more.RelationMoreActivity;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.List;

public class ContactListAdapter extends com.lenovo.vcs.weaverth.relation.ui.more.ContactListAdapter {
    
    public ContactListAdapter(RelationMoreActivity activity, List<ContactCloud> contacts) {
        super(activity, contacts);
    }
    
    
}
