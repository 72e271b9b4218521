/*
 * Sends addRelationByStatus with the typed contact id, the typed description and a relation type
 * taken from the spinner, showing a connecting message until RelationTestActivity$4$1 writes the
 * reply.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;

class RelationTestActivity$4
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;
  final EditText input;
  final EditText input2;
  final Spinner spinner;

  RelationTestActivity$4(RelationTestActivity activity, TextView view, EditText input, EditText input2, Spinner spinner)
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
    // Shifts the zero-based spinner position up by one: the first entry gives 1 and the second
    // gives 2.
    int relationType = this.spinner.getSelectedItemPosition() + 1;
    int status = 0;
    // The status argument is fixed at 0; all other values come from the widgets at click time.
    RelationControl.getInstance().addRelationByStatus(contactUserId, relationType, des, status, new RelationTestActivity$4$1(this));
  }
}
