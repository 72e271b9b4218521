/*
 * Comparator that sortContacts uses to order contacts by their stored group: "$" first, then the
 * group equal to the new-friends title, then other groups in string order, with "#" last. Contacts
 * in the same group are ordered by display name.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.Comparator;

final class MultiSelectContactActivity$6 implements Comparator {
    final String newFriendsTitle;

    MultiSelectContactActivity$6(String newFriendsTitle) {
          this.newFriendsTitle = newFriendsTitle;
    }

    public int compareContacts(ContactCloud first, ContactCloud second) {
        // -1 stays as the result in the remaining cases: first is in "$", first is in the
        // new-friends group, or second is in "#" while first is a letter group.
        int i = -1;
        if (first.getGroup().equals(second.getGroup())) {
            i = MultiSelectContactActivity.displayName(first).compareTo(MultiSelectContactActivity.displayName(second));
        } else if (!first.getGroup().equals("$")) {
            if (second.getGroup().equals("$"))
                i = 1;
            else if (!first.getGroup().equals(this.newFriendsTitle)) {
                if (second.getGroup().equals(this.newFriendsTitle))
                    i = 1;
                else if (first.getGroup().equals("#"))
                    i = 1;
                else if (!second.getGroup().equals("#"))
                    i = first.getGroup().compareTo(second.getGroup());
            }
        }
        return i;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareContacts((ContactCloud) o1, (ContactCloud) o2);
    }
}
