/*
 * Reloads the shared RelationCacheManager instance when clicked, and shows in the result view how
 * many milliseconds the reload took, measured as wall-clock time taken just before and just after
 * the call.
 */
package com.lenovo.vcs.weaverth.relation.data;

import android.view.View;
import android.widget.TextView;

class RelationTestActivity$1
  implements View.OnClickListener
{
  final RelationTestActivity activity;
  final TextView view;

  RelationTestActivity$1(RelationTestActivity activity, TextView view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    long startTime = System.currentTimeMillis();
    RelationCacheManager.getInstance().reload();
    long endTime = System.currentTimeMillis();
    this.view.setText("init finish: time = " + (endTime - startTime));
  }
}
