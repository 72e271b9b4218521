/*
 * Looks up relations for the key typed into the shared contact id field, showing a connecting
 * message until RelationTestActivity$13$1 replaces it with the reply.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;

class RelationTestActivity$13
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;
  final EditText input;

  RelationTestActivity$13(RelationTestActivity activity, TextView view, EditText input)
  {
    this.activity = activity;
    this.view = view;
    this.input = input;
  }

  @Override
  public void onClick(View v)
  {
    this.view.setText("connecting...");
    // The key is read when clicked, not when bound, so the current text is used; an empty field
    // sends an empty string.
    String key = this.input.getEditableText().toString();
    RelationControl.getInstance().fetchContactServerRelation(key, new RelationTestActivity$13$1(this));
  }
}
