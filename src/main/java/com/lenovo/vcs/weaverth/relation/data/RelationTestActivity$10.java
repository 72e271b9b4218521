/*
 * Shows a connecting message and asks RelationControl.fetchMyServerRelation for the user's
 * relation list, passing a RelationTestActivity$10$1 that holds this listener so it can write the
 * reply into the same view.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.relation.op.RelationControl;

class RelationTestActivity$10
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;

  RelationTestActivity$10(RelationTestActivity activity, TextView view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    this.view.setText("connecting...");
    RelationControl.getInstance().fetchMyServerRelation(new RelationTestActivity$10$1(this));
  }
}
