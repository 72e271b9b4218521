/*
 * Holds the views of one contact-list row so a recycled row can be rebound without looking them up
 * again.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
    ImageView avatarView;
    TextView nameView;
    TextView groupView;
    View groupContainer;
    View friendContainer;
    TextView missedCallView;
    TextView signView;
}
