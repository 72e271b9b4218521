/*
 * Static filters over contact lists. Each returns a new list, leaves the input unchanged, and
 * returns an empty list for null or empty input.
 */
package com.lenovo.vcs.weaverth.relation.ui.helper;

import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.ArrayList;
import java.util.List;

public class ContactListFilter {

    private static final String TAG = ContactListFilter.class.getSimpleName();

    public static List<ContactCloud> filterConfirmed(List<ContactCloud> contacts) {
        List<ContactCloud> confirmed = new ArrayList<ContactCloud>();
        if (contacts == null || contacts.size() == 0) {
            return confirmed;
        }

        // Starts from a full copy and removes each unconfirmed contact with List.remove(Object),
        // which drops the first equal element.
        confirmed.addAll(contacts);
        for (int i = 0; i < contacts.size(); i++) {
            ContactCloud contactCloud = contacts.get(i);
            if (!contactCloud.isConfirm()) {
                confirmed.remove(contactCloud);
            }
        }

        return confirmed;
    }

    /**
     * Despite the local name, the result keeps the non-TV contacts and drops each contact whose
     * isTV() is true.
     */
    public static List<ContactCloud> filterNonTV(List<ContactCloud> contacts) {
        List<ContactCloud> tvList = new ArrayList<ContactCloud>();
        if (contacts == null || contacts.size() == 0) {
            return tvList;
        }

        tvList.addAll(contacts);
        for (int i = 0; i < contacts.size(); i++) {
            ContactCloud contactCloud = contacts.get(i);
            if (contactCloud.isTV()) {
                tvList.remove(contactCloud);
            }
        }

        return tvList;
    }
}
