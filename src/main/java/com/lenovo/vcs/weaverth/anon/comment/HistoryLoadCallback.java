/*
 * Opens a profile when the profile link on a comment row is tapped, using implicit action strings.
 * The viewer's own comment leads to their account screen; any other comment leads to the author's
 * contact screen.
 */
package com.lenovo.vcs.weaverth.anon.comment;

import android.content.Intent;
import android.view.View;

import com.lenovo.vcs.weaverth.bi.WeaverBiRecorder;
import com.lenovo.vctl.weaverth.model.ContactCloud;

class HistoryLoadCallback implements View.OnClickListener {

    final CommentItemView itemView;

    HistoryLoadCallback(CommentItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if (itemView.isCommentAuthor()) {

            // Returns early, so no BI event is recorded for the viewer's own profile.
            Intent intent = new Intent("com.lenovo.vcs.weaverth.profile.start.AccountDetailActivity");
            itemView.getContext().startActivity(intent);
            return;
        }
        ContactCloud contact = new ContactCloud();
        // The contact carries only the author's id, as a decimal string.
        contact.setAccountId(String.valueOf(itemView.comment.getUserid()));

        Intent intent = new Intent("com.lenovo.vcs.weaverth.contacts.contactlist.start.ContactInfoActivity");

        intent.putExtra("contact", contact);
        itemView.getContext().startActivity(intent);

        WeaverBiRecorder.getInstance(itemView.context).recordSimpleAct(
                "", "E1634", "");

    }

}
