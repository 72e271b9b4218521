/*
 * Calls RelationControl.searchRelation with the key typed into the shared contact id field,
 * showing a connecting message until RelationTestActivity$15$1 writes the reply.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;

class RelationTestActivity$15
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;
  final EditText input;

  RelationTestActivity$15(RelationTestActivity activity, TextView view, EditText input)
  {
    this.activity = activity;
    this.view = view;
    this.input = input;
  }

  @Override
  public void onClick(View v)
  {
    this.view.setText("connecting...");
    // The key is read when clicked, so edits made after binding are used; an empty field sends an
    // empty string.
    String key = this.input.getEditableText().toString();
    RelationControl.getInstance().searchRelation(key, new RelationTestActivity$15$1(this));
  }
}
