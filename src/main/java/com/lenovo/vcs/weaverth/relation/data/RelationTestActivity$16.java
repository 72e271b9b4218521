/*
 * Sends an addRelation request for the typed contact id and shows a connecting message until
 * RelationTestActivity$16$1 writes the reply.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;

class RelationTestActivity$16
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;
  final EditText input;
  final EditText input2;
  final Spinner spinner;

  RelationTestActivity$16(RelationTestActivity activity, TextView view, EditText input, EditText input2, Spinner spinner)
  {
    this.activity = activity;
    this.view = view;
    this.input = input;
    this.input2 = input2;
    this.spinner = spinner;
  }

  @Override
  public void onClick(View v)
  {
    this.view.setText("connecting...");
    String contactUserId = this.input.getEditableText().toString();
    String des = this.input2.getEditableText().toString();
    // Spinner positions 0 and 1 map to 1 and 2, so the first entry gives 1.
    int relationType = this.spinner.getSelectedItemPosition() + 1;
    String msg = "";
    int relationCode = 0;
    // The request carries the typed contact id, relation code 0 and an empty message.
    RelationControl.getInstance().addRelation(contactUserId, relationCode, msg, new RelationTestActivity$16$1(this));
  }
}
