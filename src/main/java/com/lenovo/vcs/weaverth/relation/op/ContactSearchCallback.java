/*
 * Wraps a contact-search callback and caches the found contact before the wrapped callback gets
 * the same arguments. The contact is appended to the cached contact details only if it is neither
 * one of my contacts nor already in the filtered local list, and only once per account id.
 */
package com.lenovo.vcs.weaverth.relation.op;

import com.lenovo.vcs.weaverth.relation.data.RelationCacheManager;
import com.lenovo.vctl.weaverth.model.ContactDetailCloud;

import java.util.List;

class ContactSearchCallback implements ResultCallback<ContactDetailCloud> {
    
    final RelationControl relationControl;
    
    final ResultCallback<ContactDetailCloud> callback;
    
    ContactSearchCallback(RelationControl relationControl, ResultCallback<ContactDetailCloud> callback) {
        this.relationControl = relationControl;
        this.callback = callback;
    }
    
    @Override
    public void onResult(boolean success, int code, ContactDetailCloud contact) {
        if (success) {
            if (contact != null && contact.getAccountId() != null && !contact.getAccountId().isEmpty()) {
                String id = contact.getAccountId();
                // findInContactList goes through getFilteredContacts, which also strips my
                // contacts from the local list as a side effect.
                if (relationControl.getContactOfMine(id) == null 
                        && relationControl.findInContactList(id) == null) {
                    boolean check = false;
                    List<ContactDetailCloud> contacts = RelationCacheManager.getInstance().getContactDetails();
                    // A linear scan by account id keeps the details list free of duplicates.
                    for(int i=0; i<contacts.size(); i++) {
                        if (id.equals(contacts.get(i).getAccountId())) {
                            check = true;
                            break;
                        }
                    }
                    if (!check) {
                        contacts.add(contact);
                    }
                }
            }
        }
        // Also forwarded on failure, with the original code and contact.
        if (callback != null) {
            callback.onResult(success, code, contact);
        }
    }
    
}
