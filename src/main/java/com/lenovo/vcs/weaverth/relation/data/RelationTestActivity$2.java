/*
 * Calls applyDel for the contact id typed into the shared field, showing a connecting message
 * until RelationTestActivity$2$1 writes the reply.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;

class RelationTestActivity$2
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;
  final EditText input;

  RelationTestActivity$2(RelationTestActivity activity, TextView view, EditText input)
  {
    this.activity = activity;
    this.view = view;
    this.input = input;
  }

  @Override
  public void onClick(View v)
  {
    this.view.setText("connecting...");
    // The id is read when clicked, so edits made after binding are used; an empty field sends an
    // empty string.
    String contactUserId = this.input.getEditableText().toString();
    RelationControl.getInstance().applyDel(contactUserId, new RelationTestActivity$2$1(this));
  }
}
