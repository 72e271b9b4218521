/*
 * Calls modifyApply with the activity, the typed contact id, a fixed 2 and the text "test",
 * showing "applying..." until RelationTestActivity$8$1 writes the reply.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;

class RelationTestActivity$8
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;
  final EditText input;

  RelationTestActivity$8(RelationTestActivity activity, TextView view, EditText input)
  {
    this.activity = activity;
    this.view = view;
    this.input = input;
  }

  @Override
  public void onClick(View v)
  {
    this.view.setText("applying...");
    // The id is read when clicked; an empty field sends an empty string.
    RelationControl.getInstance().modifyApply(this.activity, this.input.getEditableText().toString(), 2, "test", new RelationTestActivity$8$1(this));
  }
}
