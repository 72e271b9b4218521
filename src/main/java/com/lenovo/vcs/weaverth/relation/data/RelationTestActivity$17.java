/*
 * Calls agreeAddRelation for the contact id typed into the shared field, showing a connecting
 * message until RelationTestActivity$17$1 writes the reply into the same view.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;

class RelationTestActivity$17
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;
  final EditText input;
  final EditText input2;

  RelationTestActivity$17(RelationTestActivity activity, TextView view, EditText input, EditText input2)
  {
    this.activity = activity;
    this.view = view;
    this.input = input;
    this.input2 = input2;
  }

  @Override
  public void onClick(View v)
  {
    this.view.setText("connecting...");
    String contactUserId = this.input.getEditableText().toString();
    this.input2.getEditableText().toString();
    int relationCode = 0;
    String msg = "";
    // The request carries the typed contact id together with relation code 0 and an empty message;
    // an empty field sends an empty id.
    RelationControl.getInstance().agreeAddRelation(contactUserId, relationCode, msg, new RelationTestActivity$17$1(this));
  }
}
