/*
 * Shows the contacts held by the RelationCacheManager instance after a "cache:" header; string
 * concatenation makes a null result show as the text null.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.TextView;

class RelationTestActivity$11
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;

  RelationTestActivity$11(RelationTestActivity activity, TextView view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    this.view.setText("cache:\n" + RelationCacheManager.getInstance().getMyContacts());
  }
}
