/*
 * Comparator that sortContacts uses to order contacts by stored group: "$" first, then the group
 * equal to the new-friends title, then other groups in string order, with "#" last. Contacts in
 * the same group are ordered by display name.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.util.Comparator;

final class SelectContactActivity$4 implements Comparator {
    final String newFriendsTitle;

    SelectContactActivity$4(String newFriendsTitle) {
         this.newFriendsTitle = newFriendsTitle;
    }

    public int compareContacts(ContactCloud first, ContactCloud second) {
        int i = -1;
        // The checks run in priority order and each returns at once, so a "$" contact comes before
        // even a new-friends one.
        if (first.getGroup().equals(second.getGroup())) {
            i = SelectContactActivity.displayName(first).compareTo(SelectContactActivity.displayName(second));
            return i;
        }
        if (first.getGroup().equals("$")) {
            i = -1;
            return i;
        }
        if (second.getGroup().equals("$")) {
            i = 1;
            return i;
        }
        if (first.getGroup().equals(this.newFriendsTitle)) {
            i = -1;
            return i;
        }
        if (second.getGroup().equals(this.newFriendsTitle)) {
            i = 1;
            return i;
        }
        // For example, with groups "#" and "B", this check returns 1 and places "#" after "B". The
        // reverse pair reaches the next check and gets -1.
        if (first.getGroup().equals("#")) {
            i = 1;
            return i;
        }
        if (second.getGroup().equals("#")) {
            i = -1;
            return i;
        }
        i = first.getGroup().compareTo(second.getGroup());
        return i;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareContacts((ContactCloud) o1, (ContactCloud) o2);
    }
}
